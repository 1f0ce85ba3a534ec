/*
 * Describes how a group of tags is laid out and drawn: column and row gaps, a line limit, and each
 * tag's padding, border, corner, shadow, backgrounds, font, icon and connector. Unlike the other
 * styles in this package, it extends DDViewGroupStyle. Setters store values as given, and size and
 * shape getters return them through the base getRealSize, getRealMargins, getRealBorder,
 * getRealCorner and getRealShadow. Three builders derive child styles from these settings: a plain
 * text style, a fully decorated text style and an image style for the icon. Each builder creates a
 * new style on every call.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.component.layout.style.view.DDImageViewStyle;
import com.alsavo.component.layout.style.view.DDTextViewStyle;

public class DDTagComponentStyle extends DDViewGroupStyle {
	private float col_space;// 列间距
	private float row_space;// 行间距
	public int lines; // 支持最大的行数
	private DDMargins tag_padding;// 内联边距
	private DDBorder tag_border;// 边框
	private DDCorner tag_corner;// 圆角
	private DDShadow tag_shadow;// 阴影

	public DDImageColor tag_background; // 背景
	public DDImageColor tag_background_highlight; // 高亮背景

	public float tag_font_size;
	public DDColor tag_text_color;
	public boolean tag_is_bold; // 是否加粗

	public DDImage icon; // icon图片
	private int icon_width; // icon宽
	private int icon_height; // icon高
	private int tag_icon_label_space;// icon和文字的相对距离
	/**
	 * Public and set only through setConnector; no code in this class reads it.
	 */
	public String connector; // 连接符

	public DDTagComponentStyle() {
		super();
	}

	/**
	 * Builds a text style with only the font size, padding, color, bold weight, one line and the
	 * given default text. Border, corner, shadow and backgrounds are left unset, which is what
	 * separates it from getSuperDDTextViewStyle. Padding is passed raw, not through getTagPadding.
	 */
	public DDTextViewStyle getSimpleDDTextViewStyle(String defaultText) {
		DDTextViewStyle textViewStyle = new DDTextViewStyle();
		textViewStyle.titleTextSize = tag_font_size;
		textViewStyle.setItemPadding(tag_padding);
		textViewStyle.titleTextColor = tag_text_color;
		textViewStyle.titleLineNum = 1; // 打标签只需要一行
		textViewStyle.titleTextIsBold = tag_is_bold;
		textViewStyle.defaultText = defaultText;
		return textViewStyle;
	}

	/**
	 * Builds the decorated variant: the same text settings plus border, corner and shadow, with
	 * tag_background as the normal background and tag_background_highlight as the pressed one. All
	 * shape values are handed over raw.
	 */
	public DDTextViewStyle getSuperDDTextViewStyle(String defaultText) {
		DDTextViewStyle textViewStyle = new DDTextViewStyle();
		textViewStyle.titleTextSize = tag_font_size;
		textViewStyle.setItemPadding(tag_padding);
		textViewStyle.titleTextColor = tag_text_color;
		textViewStyle.titleTextIsBold = tag_is_bold;
		textViewStyle.titleLineNum = 1; // 打标签只需要一行
		textViewStyle.setBorder(tag_border);
		textViewStyle.setCorner(tag_corner);
		textViewStyle.setShadow(tag_shadow);
		textViewStyle.itemBackgroundNor = tag_background;
		textViewStyle.itemBackgroundPre = tag_background_highlight;
		textViewStyle.defaultText = defaultText;
		return textViewStyle;
	}

	/**
	 * Builds the icon's image style, with icon as its default picture and the exact raw icon width
	 * and height. Unlike the other image builders in this package, it sets no view name and no
	 * border or corner.
	 */
	public DDImageViewStyle getDDImageViewStyle() {
		DDImageViewStyle imageViewStyle = new DDImageViewStyle();
		imageViewStyle.defaultPic = icon;
		imageViewStyle.width_type = "exactly";
		imageViewStyle.height_type = "exactly";
		imageViewStyle.setWidth(icon_width);
		imageViewStyle.setHeight(icon_height);
		return imageViewStyle;
	}

	public void setColSpace(float col_space) {
		this.col_space = col_space;
	}

	public void setRowSpace(float row_space) {
		this.row_space = row_space;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	public void setTagPadding(DDMargins tag_padding) {
		this.tag_padding = tag_padding;
	}

	public void setTagBackground(DDImageColor tag_background) {
		this.tag_background = tag_background;
	}

	public void setTagBackgroundHighlight(DDImageColor tag_background_highlight) {
		this.tag_background_highlight = tag_background_highlight;
	}

	public void setTagFontSize(float tag_font_size) {
		this.tag_font_size = tag_font_size;
	}

	public void setTagTextColor(DDColor tag_text_color) {
		this.tag_text_color = tag_text_color;
	}

	public void setTagIsBold(boolean tag_is_bold) {
		this.tag_is_bold = tag_is_bold;
	}

	public void setIcon(DDImage icon) {
		this.icon = icon;
	}

	public void setIconWidth(int icon_width) {
		this.icon_width = icon_width;
	}

	public void setIconHeight(int icon_height) {
		this.icon_height = icon_height;
	}

	public void setTagIconLabelSpace(int tag_icon_label_space) {
		this.tag_icon_label_space = tag_icon_label_space;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}

	public void setTagBorder(DDBorder tag_border) {
		this.tag_border = tag_border;
	}

	public void setTagCorner(DDCorner tag_corner) {
		this.tag_corner = tag_corner;
	}

	public void setTagShadow(DDShadow tag_shadow) {
		this.tag_shadow = tag_shadow;
	}

	/**
	 * The column and row gaps, the line limit, the icon spacing and the connector feed none of the
	 * builders above. Callers read them through these getters or the public fields.
	 */
	public int getColSpace() {
		return getRealSize(col_space);
	}

	public int getRowSpace() {
		return getRealSize(row_space);
	}

	public DDMargins getTagPadding() {
		return getRealMargins(this.tag_padding);
	}

	public DDBorder getTagBorder() {
		return getRealBorder(this.tag_border);
	}

	public DDCorner getTagCorner() {
		return getRealCorner(this.tag_corner);
	}

	public DDShadow getTagShadow() {
		return getRealShadow(this.tag_shadow);
	}

	public int getIconWidth() {
		return getRealSize(icon_width);
	}

	public int getIconHeight() {
		return getRealSize(icon_height);
	}

	/**
	 * Spacing between the icon and the label text, stored as an int and converted through
	 * getRealSize only when read.
	 */
	public int getTagIconLabelSpace() {
		return getRealSize(tag_icon_label_space);
	}

}
