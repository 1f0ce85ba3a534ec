/*
 * Adds an image divider to the base item style. The field is read from "dividerDrawable" or
 * "divider_drawable".
 */
package com.alsavo.commons.v3.style;

import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

/**
 * 组件 item 的样式：内外边距、背景、边框、圆角、分割线（见 DDComponentStyleBase），
 * 分割线也可以是图片（dividerDrawable）
 */
public class DDComponentStyleConfig extends DDComponentStyleBase {
	@SerializedName(value = "dividerDrawable", alternate = {"divider_drawable"})
	public DDImage dividerDrawable;
}
