/*
 * Switch style holding separate colors and labels for the on and off states. All fields accept
 * camelCase or snake_case keys, and none has a validator default.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 开关控件的样式：默认值（1/0）、开与关的底色、文字及文字颜色
 */
public class DDComponentStyleConfigWidgetInputSwitch extends DDComponentStyleConfigWidgetItem {

	/**
	 * Stored as a string, so no parsing happens at deserialization.
	 */
	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
	@SerializedName(value = "onColor", alternate = {"on_color"})
	public DDColor onColor;
	@SerializedName(value = "offColor", alternate = {"off_color"})
	public DDColor offColor;
	@SerializedName(value = "onText", alternate = {"on_text"})
	public String onText;
	@SerializedName(value = "offText", alternate = {"off_text"})
	public String offText;
	@SerializedName(value = "onTextColor", alternate = {"on_text_color"})
	public DDColor onTextColor;
	@SerializedName(value = "offTextColor", alternate = {"off_text_color"})
	public DDColor offTextColor;
}
