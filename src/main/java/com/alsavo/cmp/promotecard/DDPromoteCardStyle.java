/*
 * Gson-mapped style fields, each accepting a camelCase key or its snake_case alternate. The
 * initializers give the title size and color, a 1-wide tab border and its color, and the two fill
 * colors; tab corner radius has no initializer and starts at 0.
 */
package com.alsavo.cmp.promotecard;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 促销卡片（满减 / 券）的样式：标题字号与颜色，标签的圆角、边框与两种填充色
 */
public class DDPromoteCardStyle extends DDComponentStyle {
	@SerializedName(value = "titleTextSize", alternate = {"title_text_size"})
	public int titleTextSize = 14;
	@SerializedName(value = "titleTextColor", alternate = {"title_text_color"})
	public DDColor titleTextColor = new DDColor("#333333");
	@SerializedName(value = "tabCornerRadius", alternate = {"tab_corner_radius"})
	public int tabCornerRadius;
	@SerializedName(value = "tabBorderWidth", alternate = {"tab_border_width"})
	public int tabBorderWidth = 1;
	@SerializedName(value = "tabBorderColor", alternate = {"tab_border_color"})
	public DDColor tabBorderColor = new DDColor("#ff5a00");
	@SerializedName(value = "couponFillColor", alternate = {"coupon_fill_color"})
	public DDColor couponFillColor = new DDColor("#fff1e8");
	@SerializedName(value = "reachDiscountFillColor", alternate = {"reach_discount_fill_color"})
	public DDColor reachDiscountFillColor = new DDColor("#ffffff");
}
