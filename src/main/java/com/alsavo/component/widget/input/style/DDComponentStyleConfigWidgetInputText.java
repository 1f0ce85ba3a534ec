/*
 * Style settings for a text input, read from JSON through Gson under camelCase or snake_case
 * names, covering a default value, the hint text and its color, and an optional limit hint with
 * its maximum, color, size and boldness. The input's own text color and size go into the inherited
 * textColor and textSize fields through overridden setters.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.commons.v3.validator.DDBooleanValidator;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.alsavo.commons.v3.validator.DDStringValidator;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleConfigWidgetInputText extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
	/**
	 * The validator annotations state per-field defaults here: false, an empty string, and 14 for
	 * the limit hint text size.
	 */
	@DDBooleanValidator(defaultValue = false)
	@SerializedName(value = "isLimitHint", alternate = {"is_limit_hint"})
	public boolean isLimitHint;
	/**
	 * Has no validator, so when the key is absent it keeps the Java default of 0.
	 */
	@SerializedName(value = "limitHintMaximum", alternate = {"limit_hint_maximum"})
	public int limitHintMaximum;
	@SerializedName(value = "limitHintColor", alternate = {"limit_hint_color"})
	public DDColor limitHintColor;
	/**
	 * The snake_case alternate here is input_text_hint rather than text_hint, and textHintColor
	 * follows the same pattern.
	 */
	@DDStringValidator(defaultValue = "")
	@SerializedName(value = "textHint", alternate = {"input_text_hint"})
	public String textHint;
	@DDStringValidator(defaultValue = "")
	@SerializedName(value = "textHintColor", alternate = {"input_text_hint_color"})
	public DDColor textHintColor;
	@DDIntegerValidator(defaultValue = 14)
	@SerializedName(value = "limitHintTextSize",alternate = {"limit_hint_text_size"})
	public int limitHintTextSize;
	@DDBooleanValidator(defaultValue = false)
	@SerializedName(value = "limitHintTextIsBold",alternate = {"limit_hint_text_is_bold"})
	public boolean limitHintTextIsBold;

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setIsLimitHint(boolean isLimitHint) {
		this.isLimitHint = isLimitHint;
	}

	public void setLimitHintMaximum(int limitHintMaximum) {
		this.limitHintMaximum = limitHintMaximum;
	}

	public void setLimitHintColor(DDColor limitHintColor) {
		this.limitHintColor = limitHintColor;
	}

	@Override
	public void setInputTextColor(DDColor inputTextColor) {
		this.textColor = inputTextColor;
	}

	@Override
	public void setInputTextSize(int inputTextSize) {
		this.textSize = inputTextSize;
	}

	/**
	 * Setter names carry the InputText prefix, while the fields they set are textHint and
	 * textHintColor.
	 */
	public void setInputTextHint(String inputTextHint) {
		this.textHint = inputTextHint;
	}

	public void setInputTextHintColor(DDColor inputTextHintColor) {
		this.textHintColor = inputTextHintColor;
	}

	public void setLimitHintTextSize(int limitHintTextSize) {
		this.limitHintTextSize = limitHintTextSize;
	}

	public void setLimitHintTextIsBold(boolean limitHintTextIsBold) {
		this.limitHintTextIsBold = limitHintTextIsBold;
	}
}
