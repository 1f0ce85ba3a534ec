/*
 * Date-picker style adding only the default date string, read from either defaultValue or
 * default_value.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 日期选择控件的样式：默认日期（yyyy-MM-dd）
 */
public class DDComponentStyleConfigWidgetInputDatePicker extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
}
