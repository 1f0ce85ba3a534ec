/*
 * Public fields for the panel's colors, sizes, rounding, input box, button and divider; none are
 * defaulted.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 筛选面板样式
 */
public class DDFilterPanel implements Serializable {
	public DDColor bg;
	public int itemHeight;
	public int textSize;
	public DDColor textNorColor;
	public DDColor textCurColor;
	public DDColor textHintColor;
	public DDColor strokeColor;
	public int strokeWidth;
	public int cornerRadius;
	public DDColor inputBoxBg;
	public int inputCornerRadius;
	public DDColor buttonBg;
	public DDColor buttonTextColor;
	public int btnCornerRadius;
	public DDDivider divider;
}
