/*
 * Node-picker style adding only a default value, kept as the raw JSON string and not parsed here.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 分类（节点）选择控件的样式：默认值（节点id的JSON数组）
 */
public class DDComponentStyleConfigWidgetInputNode extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
}
