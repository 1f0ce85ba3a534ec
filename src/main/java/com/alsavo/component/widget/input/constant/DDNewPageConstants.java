package com.alsavo.component.widget.input.constant;

import com.alsavo.commons.v3.attribute.DDColor;

/**
 * 新页面（new_page）模式下输入页的默认颜色
 */
public class DDNewPageConstants {
	/** 页面背景色 */
	public static final DDColor BACK_GROUND_COLOR_DEFAULT = new DDColor("#f5f5f5");
	/** 列表分割线颜色 */
	public static final DDColor DIVIDER_COLOR_DEFAULT = new DDColor("#e5e5e5");
}
