/*
 * Gson-read style for the amount stepper; each keyed field accepts camelCase or snake_case JSON
 * names.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 数量加减控件的样式：默认值、最小/最大值、步长、数字颜色与字号
 */
public class DDComponentStyleConfigWidgetInputAmountEdit extends DDComponentStyleConfigWidgetItem {

	/**
	 * Kept as a raw string, not parsed here.
	 */
	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
	@DDIntegerValidator(defaultValue = -1)
	@SerializedName(value = "minNumber", alternate = {"min_number"})
	public int minNumber;
	/**
	 * Has no validator default, unlike minNumber's -1.
	 */
	@SerializedName(value = "maxNumber", alternate = {"max_number"})
	public int maxNumber;
	/**
	 * Has no SerializedName, so only the key "step" is read; defaults to 1.
	 */
	@DDIntegerValidator(defaultValue = 1)
	public int step;
	@SerializedName(value = "numberColor", alternate = {"number_color"})
	public DDColor numberColor;
	@DDIntegerValidator(defaultValue = 14)
	@SerializedName(value = "numberSize", alternate = {"number_size"})
	public int numberSize;
}
