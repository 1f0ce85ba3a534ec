/*
 * Serializable text style: visibility, alignment, size, several colors, line count and spacing,
 * bold, shadow settings, and margins and padding for each side.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 文本样式
 */
public class DDText implements Serializable {
	public String titleName;
	/**
	 * Starts as true, so text stays visible unless this is cleared.
	 */
	public boolean isVisiable = true;
	public String textAlignment;
	public int textSize;
	public DDColor textColor;
	public DDColor textPreColor;
	public DDColor textSelectedColor;
	public DDColor textFillColor;
	public DDColor textBgColor;
	public int lineNum;
	public float lineSpace;
	public boolean bold;
	public boolean shadowEffect;
	public DDColor shadowColor;
	public String shadowDirection;
	public float shadowRadius;
	public float hOffset;
	public float vOffset;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
}
