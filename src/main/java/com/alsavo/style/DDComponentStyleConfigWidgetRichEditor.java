/*
 * Gson model that adds a default value and an editor background color to the inherited widget item
 * style; each accepts a camelCase or snake_case key and is null when absent.
 */
package com.alsavo.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 富文本输入控件的样式：默认内容、编辑页背景色
 */
public class DDComponentStyleConfigWidgetRichEditor extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;

	@SerializedName(value = "editorBackgroundColor", alternate = {"editor_background_color"})
	public DDColor editorBackgroundColor;
}
