/*
 * Gson-bound style settings for a text component: default text, line count and spacing, size,
 * colour, weight, fill colour, margins, padding, alignment, shadow and copy support. Annotated
 * fields accept a main key or alternates, and paired setters let either key name fill one field.
 * Spacing, margins, padding and shadow are private and are read only through getters that pass
 * them through base-class conversions.
 */
package com.alsavo.component.layout.style.view;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

public class DDTextViewStyle extends DDComponentStyleBase {
	/**
	 * Read from _valueText, valueText or text. setValueText and setText both write it, so the last
	 * write wins.
	 */
	@SerializedName(value = "_valueText", alternate = {"valueText", "text"})
	public String defaultText;
	@SerializedName(value = "titleLineNum", alternate = {"title_lineNum", "lines"})
	public int titleLineNum;
	@SerializedName(value = "titleTextSize", alternate = {"title_textSize", "font_size"})
	public float titleTextSize;
	@SerializedName(value = "titleTextColor", alternate = {"title_textColor", "text_color"})
	public DDColor titleTextColor;
	@SerializedName(value = "isTitleVisiable", alternate = {"title_isVisiable"})
	public boolean isTitleVisiable;
	/**
	 * Holds the raw float as parsed. Callers get the converted int from getTitleLineSpace.
	 */
	@SerializedName(value = "titleLineSpace", alternate = {"title_lineSpace", "line_space"})
	private float titleLineSpace;
	@SerializedName(value = "titleTextIsBold", alternate = {"title_bold", "is_bold"})
	public boolean titleTextIsBold;
	@SerializedName(value = "titleTextFillColor", alternate = {"text_bg_color"})
	public DDColor titleTextFillColor;
	/**
	 * Margin and padding are read through getTitleMargin and getTitlePadding, which pass them to
	 * getRealMargins.
	 */
	@SerializedName(value = "titleMargin", alternate = {"title_margin"})
	private DDMargins titleMargin;
	@SerializedName(value = "titlePadding", alternate = {"title_padding"})
	private DDMargins titlePadding;
	public String alignment;
	/**
	 * It has no annotation, so it binds by its field name. It is read through getText_shadow.
	 */
	private DDShadow text_shadow;
	/**
	 * Only the copy_enabled key fills this flag.
	 */
	@SerializedName("copy_enabled")
	public boolean isSupportCopyContent;

	public void setValueText(String valueText) {
		this.defaultText = valueText;
	}

	public void setText(String text) {
		this.defaultText = text;
	}

	public void setTitleIsVisiable(boolean titleIsVisiable) {
		this.isTitleVisiable = titleIsVisiable;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	/**
	 * setTitleTextSize and setFontSize write the same size. The colour, line count, spacing and
	 * bold setter pairs below also each share one field.
	 */
	public void setTitleTextSize(float titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	public void setFontSize(float font_size) {
		this.titleTextSize = font_size;
	}

	public void setTitleTextColor(DDColor titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setTextColor(DDColor text_color) {
		this.titleTextColor = text_color;
	}

	public void setTextBgColor(DDColor text_bg_color) {
		this.titleTextFillColor = text_bg_color;
	}

	public void setTitleLineNum(int titleLineNum) {
		this.titleLineNum = titleLineNum;
	}

	public void setLines(int lines) {
		this.titleLineNum = lines;
	}

	public void setTitleLineSpace(float titleLineSpace) {
		this.titleLineSpace = titleLineSpace;
	}

	public void setLineSpace(float line_space) {
		this.titleLineSpace = line_space;
	}

	public void setTitleBold(boolean titleIsBold) {
		this.titleTextIsBold = titleIsBold;
	}

	public void setIsBold(boolean isBold) {
		this.titleTextIsBold = isBold;
	}

	public void setTitleMargin(DDMargins titleMargin) {
		this.titleMargin = titleMargin;
	}

	public void setTitlePadding(DDMargins titlePadding) {
		this.titlePadding = titlePadding;
	}

	public void setTextShadow(DDShadow shadow) {
		this.text_shadow = shadow;
	}

	public void setCopyEnabled(boolean isSupportCopyContent) {
		this.isSupportCopyContent = isSupportCopyContent;
	}

	// get
	public int getTitleLineSpace() {
		// Returns the stored float converted to an int by getSystemSize, not the raw value.
		return getSystemSize(this.titleLineSpace);
	}

	public DDShadow getText_shadow() {
		return getRealShadow(text_shadow);
	}

	public DDMargins getTitleMargin() {
		return getRealMargins(titleMargin);
	}
	public DDMargins getTitlePadding() {
		return getRealMargins(titlePadding);
	}
}
