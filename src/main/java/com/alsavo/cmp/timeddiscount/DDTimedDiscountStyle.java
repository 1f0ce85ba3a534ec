/*
 * Single Gson-mapped background color, accepted as bgColor or bg_color.
 */
package com.alsavo.cmp.timeddiscount;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 限时折扣组件的样式：背景色（未配置时为 #ff5a00）
 */
public class DDTimedDiscountStyle extends DDComponentStyle {
	@SerializedName(value = "bgColor", alternate = {"bg_color"})
	public DDColor bgColor = new DDColor("#ff5a00");
}
