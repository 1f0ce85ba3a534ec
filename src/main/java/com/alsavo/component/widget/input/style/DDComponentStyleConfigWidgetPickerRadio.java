/*
 * Radio picker style that pairs each option property across two states. Colors are DDColor
 * objects, and text sizes are ints with validator defaults.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 单选控件的样式：默认值，选项在常态（Nor）与选中（Pre）时的边框色、文字颜色与字号
 */
public class DDComponentStyleConfigWidgetPickerRadio extends DDComponentStyleConfigWidgetItem {

	/**
	 * Raw string, not parsed or matched against the options here.
	 */
	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
	@SerializedName(value = "selectionBorderColorNor", alternate = {"selection_border_color_nor"})
	public DDColor selectionBorderColorNor;
	@SerializedName(value = "selectionBorderColorPre", alternate = {"selection_border_color_pre"})
	public DDColor selectionBorderColorPre;
	@SerializedName(value = "selectionTextColorNor", alternate = {"selection_text_color_nor"})
	public DDColor selectionTextColorNor;
	@SerializedName(value = "selectionTextColorPre", alternate = {"selection_text_color_pre"})
	public DDColor selectionTextColorPre;
	/**
	 * Both text sizes default to 14, so the states differ in size only when configured.
	 */
	@DDIntegerValidator(defaultValue = 14)
	@SerializedName(value = "selectionTextSizeNor", alternate = {"selection_text_size_nor"})
	public int selectionTextSizeNor;
	@DDIntegerValidator(defaultValue = 14)
	@SerializedName(value = "selectionTextSizePre", alternate = {"selection_text_size_pre"})
	public int selectionTextSizePre;
}
