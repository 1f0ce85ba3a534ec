/*
 * Multi-line variant of the text input style, adding a line count read from camelCase or
 * snake_case keys.
 */
package com.alsavo.component.widget.input.style;


import com.google.gson.annotations.SerializedName;

/**
 * 多行文本输入控件的样式：显示的行数（小于1时按3行）
 */
public class DDComponentStyleConfigWidgetInputTextMulti extends DDComponentStyleConfigWidgetInputText {

	@SerializedName(value = "textLinesNum", alternate = {"text_lines_num"})
	public int textLinesNum;
}
