/*
 * Gson-read style for one form group. The title fields are public apart from the margin, which is
 * private and returned through getTitleMargin.
 */
package com.alsavo.component.form.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetContainer;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.alsavo.commons.v3.validator.DDStringValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 表单分组的样式：分组标题（文字、字号、颜色、对齐、边距、背景色）与分组内的表单项（widgetFormRows）
 */
public class DDComponentStyleConfigWidgetFormGroup extends DDComponentStyleConfigWidgetContainer {
	/**
	 * Validator defaults give an empty title and size 14.
	 */
	@DDStringValidator(defaultValue = "")
	@SerializedName(value = "titleText", alternate = {"title_text"})
	public String titleText;
	@DDIntegerValidator(defaultValue = 14)
	@SerializedName(value = "titleSize", alternate = {"title_size"})
	public float titleSize;
	@SerializedName(value = "titleColor", alternate = {"title_color"})
	public DDColor titleColor;
	@SerializedName(value = "titleAlign", alternate = {"title_align"})
	public String titleAlign;
	@SerializedName(value = "titleMargin", alternate = {"title_margin"})
	private DDMargins titleMargin;
	@SerializedName(value = "headerBgColor", alternate = {"header_bg_color"})
	public DDColor headerBgColor;
	/**
	 * Rows inside the group, accepted under either key spelling.
	 */
	@SerializedName(value = "widgetFormRows", alternate = {"widget_form_rows"})
	public DDViewConfigList widgetFormRows;

	public DDMargins getTitleMargin() {
		// An absent margin stays null; otherwise the inherited getRealMargins result is returned,
		// not the stored object.
		return titleMargin == null ? null : getRealMargins(titleMargin);
	}
}
