/*
 * Style settings for a paged check box picker, deserialized by Gson from camelCase or snake_case
 * names. Page text color, size and background colors are public and used as read; the division
 * height, division margin and indicator size are private and exposed only through getters that
 * pass them to the inherited getRealSize and getRealMargins.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

public class DDComponentStyleConfigWidgetPickerCheckBox extends DDComponentStyleConfigWidgetItem {

	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public String defaultValue;

	@SerializedName(value = "pageTextColor", alternate = {"page_text_color"})
	public DDColor pageTextColor;
	/**
	 * Public and returned raw, unlike pageDivisionHeight, which is also a float but is read as an
	 * int via getRealSize.
	 */
	@SerializedName(value = "pageTextSize", alternate = {"page_text_size"})
	public float pageTextSize;
	/**
	 * The snake_case alternates spell back_ground and the setters use BackGround, while the field
	 * names use Background.
	 */
	@SerializedName(value = "pageBackgroundImageNor", alternate = {"page_back_ground_image_nor"})
	public DDColor pageBackgroundImageNor;
	@SerializedName(value = "pageBackgroundImagePre", alternate = {"page_back_ground_image_pre"})
	public DDColor pageBackgroundImagePre;
	@SerializedName(value = "pageDivisionHeight", alternate = {"page_division_height"})
	private float pageDivisionHeight;
	@SerializedName(value = "pageDivisionColor", alternate = {"page_division_color"})
	public DDColor pageDivisionColor;
	@SerializedName(value = "pageDivisionMargin", alternate = {"page_division_margin"})
	private DDMargins pageDivisionMargin;
	/**
	 * An int from JSON, read through getPageIndicatorSize rather than directly.
	 */
	@SerializedName(value = "pageIndicatorSize", alternate = {"page_indicator_size"})
	private int pageIndicatorSize;

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setPageTextColor(DDColor pageTextColor) {
		this.pageTextColor = pageTextColor;
	}

	public void setPageTextSize(float pageTextSize) {
		this.pageTextSize = pageTextSize;
	}

	public void setPageBackGroundImageNor(DDColor pageBackGroundImageNor) {
		this.pageBackgroundImageNor = pageBackGroundImageNor;
	}

	public void setPageBackGroundImagePre(DDColor pageBackGroundImagePre) {
		this.pageBackgroundImagePre = pageBackGroundImagePre;
	}

	public void setPageDivisionHeight(float pageDivisionHeight) {
		this.pageDivisionHeight = pageDivisionHeight;
	}

	public void setPageDivisionColor(DDColor pageDivisionColor) {
		this.pageDivisionColor = pageDivisionColor;
	}

	public void setPageDivisionMargin(DDMargins pageDivisionMargin) {
		this.pageDivisionMargin = pageDivisionMargin;
	}

	public void setPageIndicatorSize(int pageIndicatorSize) {
		this.pageIndicatorSize = pageIndicatorSize;
	}

	/**
	 * Takes the float read from JSON and returns getRealSize's int result.
	 */
	public int getPageDivisionHeight() {
		return getRealSize(pageDivisionHeight);
	}

	public DDMargins getPageDivisionMargin() {
		return getRealMargins(pageDivisionMargin);
	}

	public int getPageIndicatorSize() {
		return getRealSize(pageIndicatorSize);
	}
}
