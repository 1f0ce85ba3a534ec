/*
 * Public fields; the vertical margins are Strings while the other sizes are numbers.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 分割线：背景、高度、边距；横向间距与竖分割线
 */
public class DDDivider implements Serializable {
	public DDColor bg;
	public float height;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public int horizontalSpace;
	public int verticalDividerWidth;
	public String verticalMarginTop;
	public String verticalMarginBottom;
	public DDColor verticalDividerBg;
}
