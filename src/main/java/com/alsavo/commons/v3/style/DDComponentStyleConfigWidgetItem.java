/*
 * Holds the style settings of an input widget, read through Gson, where each field takes a
 * camel-case JSON key and also accepts a snake-case key as an alternate. Validator annotations
 * declare defaults for five fields, and textColor has none. Each of the six setters assigns its
 * field directly, with no checks.
 */
package com.alsavo.commons.v3.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.validator.DDBooleanValidator;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.alsavo.commons.v3.validator.DDStringValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 输入类控件的样式配置项
 * 
 */
public class DDComponentStyleConfigWidgetItem extends DDComponentStyleConfigWidget {

	/**
	 * Unlike the other fields, this one carries no validator annotation.
	 */
	@SerializedName(value="textColor",alternate={"input_text_color"})
	public DDColor textColor;
	/**
	 * The declared default is true, the opposite of the zero value false that a boolean field
	 * starts with.
	 */
	@DDBooleanValidator(defaultValue = true)
	@SerializedName(value="statusTextIsVisiable",alternate={"status_text_is_visiable"})
	public boolean statusTextIsVisiable;//是否显示输入状态
	@DDStringValidator(defaultValue = "")
	@SerializedName(value="enteredText",alternate={"entered_text"})
	public String enteredText;//已经输入时的提示文本
	@DDStringValidator(defaultValue = "")
	@SerializedName(value="notEnteredText",alternate={"not_entered_text"})
	public String notEnteredText;//没有输入时的提示文本
	@DDIntegerValidator(defaultValue = 14)
	@SerializedName(value="textSize",alternate={"input_text_size"})
	public int textSize;//输入文本的大小 单位sp
	@DDBooleanValidator(defaultValue = false)
	@SerializedName(value="inputTextIsBold",alternate={"input_text_is_bold"})
	public boolean inputTextIsBold;//输入文本是否加粗
	
	/**
	 * Writes textColor, so Gson writes it out under the key "textColor". "input_text_color" is
	 * accepted only when reading.
	 */
	public void setInputTextColor(DDColor inputTextColor) {
		this.textColor = inputTextColor;
	}
	public void setStatusTextIsVisiable(boolean statusTextIsVisiable) {
		this.statusTextIsVisiable = statusTextIsVisiable;
	}
	public void setEnteredText(String enteredText) {
		this.enteredText = enteredText;
	}
	public void setNotEnteredText(String notEnteredText) {
		this.notEnteredText = notEnteredText;
	}
	/**
	 * Writes textSize, which Gson writes out as "textSize". "input_text_size" is only an alternate
	 * used when reading.
	 */
	public void setInputTextSize(int inputTextSize) {
		this.textSize = inputTextSize;
	}
	public void setInputTextIsBold(boolean inputTextIsBold) {
		this.inputTextIsBold = inputTextIsBold;
	}
}
