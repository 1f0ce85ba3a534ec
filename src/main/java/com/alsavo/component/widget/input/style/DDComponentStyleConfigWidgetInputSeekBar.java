/*
 * Gson-read seek bar style; only thumbRadius is private, returned as an int through the inherited
 * getRealSize.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 滑动条控件的样式：默认值、最小/最大值、进度与滑块颜色、滑块半径、滑块上数字的颜色与字号
 */
public class DDComponentStyleConfigWidgetInputSeekBar extends DDComponentStyleConfigWidgetItem {

	/**
	 * Raw string, not parsed or checked against the range here.
	 */
	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;
	/**
	 * Has no validator, unlike maxNumber, which defaults to 100.
	 */
	@SerializedName(value = "minNumber", alternate = {"min_number"})
	public int minNumber;
	@DDIntegerValidator(defaultValue = 100)
	@SerializedName(value = "maxNumber", alternate = {"max_number"})
	public int maxNumber;
	@SerializedName(value = "progressCurrentColor", alternate = {"progress_current_color"})
	public DDColor progressCurrentColor;
	@SerializedName(value = "progressDefaultColor", alternate = {"progress_default_color"})
	public DDColor progressDefaultColor;
	@SerializedName(value = "thumbColor", alternate = {"thumb_color"})
	public DDColor thumbColor;
	@SerializedName(value = "thumbRadius", alternate = {"thumb_radius"})
	private float thumbRadius;
	@SerializedName(value = "thumbNumberColor", alternate = {"thumb_number_color"})
	public DDColor thumbNumberColor;
	@DDIntegerValidator(defaultValue = 12)
	@SerializedName(value = "thumbNumberSize", alternate = {"thumb_number_size"})
	public int thumbNumberSize;

	public int getThumbRadius() {
		return getRealSize(thumbRadius);
	}
}
