/*
 * Two Gson-mapped fields, each accepted under a camelCase or snake_case key; neither has an
 * initializer.
 */
package com.alsavo.cmp.zoom_image;

import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 下拉放大的头图组件的样式：默认背景图，缩放方式（"scale_h" 只拉高，其他等比放大）
 */
public class DDZoomImageStyle extends DDComponentStyle {
	@SerializedName(value = "defaultBg", alternate = {"default_bg"})
	public DDImageColor defaultBg;
	@SerializedName(value = "scaleStyle", alternate = {"scale_style"})
	public String scaleStyle;
}
