/*
 * Reference-picker style with a default id and title, both raw strings read from camelCase or
 * snake_case keys.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 关联数据选择控件的样式：默认选中项的id与标题（可为占位表达式）
 */
public class DDComponentStyleConfigWidgetInputReference extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "defaultId", alternate = {"default_id"})
	public String defaultId;
	@SerializedName(value = "defaultTitle", alternate = {"default_title"})
	public String defaultTitle;
}
