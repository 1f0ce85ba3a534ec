/*
 * Extends the list item style with component-level size, border, text, price and sub-layout
 * fields. All fields are public; isVisiable starts true and the rest keep Java defaults until
 * mapped.
 */
package com.alsavo.commons.config;

import java.util.List;

/**
 * 老版组件配置：由 v3 样式的 getMappingComponentCfg 映射而来
 */
public class DDComponentCfg extends DDListConfig {
	public String key;
	public String type;
	public int height;
	public float whScale;
	/**
	 * Starts true, so a component shows unless the mapping turns it off.
	 */
	public boolean isVisiable = true;
	public boolean isSplit;
	public int space;
	public int eachLineCount;
	public int itemMaxHeight;
	public int itemMinHeight;
	public DDColor bg;
	public DDColor strokeColor;
	public int strokeWidth;
	public int cornerRadius;
	public DDV2Border mBorder;
	public DDColor textNorColor;
	public DDColor textCurColor;
	public int textSize;
	public DDColor cursorColor;
	public int cursorType;
	public String dateFormat;
	public String priceSymbol;
	public String priceUnit;
	public String valuePic;
	public String valueText;
	public DDRow[] rows;
	public DDText tableContent;
	public DDHead header;
	public DDColumn column;
	public DDCategoryMenu categoryMenu;
	public DDFilterPanel filterPanel;
	public List<DDExtendLayout> extendLayouts;
}
