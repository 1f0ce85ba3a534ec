/*
 * Configures an image carousel: viewing the original picture, automatic scrolling with a roll
 * time, picture size, corner and border, and the cursor indicators with their position, size,
 * margin, gap and normal and selected backgrounds. Sizes, corner, border and margin are private
 * and reach callers only through getters that run them through the base class conversions. The
 * flags, roll time, cursor position and cursor colors are public and read as stored.
 * getDDImageViewStyle derives the style of a single slide.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.component.layout.style.view.DDImageViewStyle;

public class DDSliderImagesStyle extends DDComponentStyleBase {
	public boolean support_browse_pic; // 支持查看原图
	public boolean is_roll; // 自动滚动
	public int roll_time; // 滚动时间

	private float slider_pic_width;
	private float slider_pic_height;

	private DDCorner pic_corner;
	private DDBorder pic_border;

	/**
	 * Kept as a free string; no code here checks its value.
	 */
	public String cursor_position;
	private float cursor_width;
	private float cursor_height;
	private DDMargins cursor_margin; // 游标的边距
	private float cursor_space;
	public DDImageColor cursor_normal_bg; // 非焦点游标颜色
	public DDImageColor cursor_select_color; // 焦点游标颜色

	public DDSliderImagesStyle() {
		super();
	}

	public float getSlider_pic_width() {
		return getRealSize(this.slider_pic_width);
	}

	public float getSlider_pic_height() {
		return getRealSize(this.slider_pic_height);
	}

	public float getCursor_width() {
		return getRealSize(this.cursor_width);
	}

	public float getCursor_height() {
		return getRealSize(this.cursor_height);
	}

	public float getCursor_space() {
		return getRealSize(this.cursor_space);
	}

	public DDCorner getPic_corner() {
		return getRealCorner(this.pic_corner);
	}

	public DDBorder getPic_border() {
		return getRealBorder(this.pic_border);
	}

	/**
	 * Cursor margin is converted through getRealMargins on each read, just as the cursor sizes go
	 * through getRealSize.
	 */
	public DDMargins getCursor_margin() {
		return getRealMargins(this.cursor_margin);
	}

	/**
	 * Same shape as the sliding-strip builder: a new fixed-size static image style carrying the
	 * raw picture width, height, border and corner.
	 */
	public DDImageViewStyle getDDImageViewStyle() {
		DDImageViewStyle imageViewStyle = new DDImageViewStyle();
		imageViewStyle.view = "static_image_view";
		imageViewStyle.width_type = "exactly";
		imageViewStyle.height_type = "exactly";
		imageViewStyle.setBorder(pic_border);
		imageViewStyle.setCorner(pic_corner);
		imageViewStyle.setWidth(slider_pic_width);
		imageViewStyle.setHeight(slider_pic_height);
		return imageViewStyle;
	}
}
