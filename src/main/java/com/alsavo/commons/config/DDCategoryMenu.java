/*
 * Public fields for the menu's layout, colors and parts; nothing is defaulted.
 */
package com.alsavo.commons.config;

import com.alsavo.commons.v3.attribute.DDMargins;

import java.io.Serializable;

/**
 * 分类菜单样式
 */
public class DDCategoryMenu implements Serializable {
	public int style;
	public float scale;
	public int iconWidth;
	public int iconHeight;
	public DDColor itemNorBg;
	public DDColor itemPreBg;
	public DDColor cursorColor;
	public DDMargins cursorMargin;
	public DDDivider divider;
	public DDText title;
}
