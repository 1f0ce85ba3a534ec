/*
 * Gson-read form style holding a background color and the list of group configs placed in the
 * form.
 */
package com.alsavo.component.form.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetContainer;
import com.google.gson.annotations.SerializedName;

/**
 * 表单（item_form）的样式：背景色与表单分组（widgetFormGroups，按id解析）；
 * 提交的模型取自 model（DDViewConfig.getModel）
 */
public class DDComponentStyleConfigForm extends DDComponentStyleConfigWidgetContainer {
	public DDColor bg;
	/**
	 * Read from either the camelCase or the snake_case key.
	 */
	@SerializedName(value = "widgetFormGroups", alternate = {"widget_form_groups"})
	public DDViewConfigList widgetFormGroups;
}
