/*
 * Holds the style of a sideways-sliding image strip: whether it shows one or several pictures, an
 * animation style name, and each picture's width, height, gap, corner and border. Getters pass the
 * stored sizes and shapes through the base class's getRealSize, getRealCorner and getRealBorder.
 * getDDImageViewStyle turns the per-picture settings into an image view style for each item.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.component.layout.style.view.DDImageViewStyle;

public class DDSlideSlipImagesStyle extends DDComponentStyleBase {
	public boolean sideslip_pic_isCheck;// 轮播图为单多图
	public String sideslip_anima_style;// 动画风格

	private float sideslip_pic_width;// 图片宽
	private float sideslip_pic_height;// 图片高
	private float sideslip_pic_space;// 图片间隙

	private DDCorner sideslip_pic_corner;// 图片圆角
	private DDBorder sideslip_pic_border;// 图片描边

	public DDSlideSlipImagesStyle() {
		super();
	}

	public float getSideslip_pic_width() {
		return getRealSize(this.sideslip_pic_width);
	}

	public float getSideslip_pic_height() {
		return getRealSize(this.sideslip_pic_height);
	}

	public float getSideslip_pic_space() {
		return getRealSize(this.sideslip_pic_space);
	}

	public DDCorner getSideslip_pic_corner() {
		return getRealCorner(this.sideslip_pic_corner);
	}

	public DDBorder getSideslip_pic_border() {
		return getRealBorder(this.sideslip_pic_border);
	}

	/**
	 * Builds a new fixed-size static image style on every call. It hands over the raw stored
	 * width, height, border and corner, not the results of the getters above.
	 */
	public DDImageViewStyle getDDImageViewStyle() {
		DDImageViewStyle imageViewStyle = new DDImageViewStyle();
		imageViewStyle.view = "static_image_view";
		imageViewStyle.width_type = "exactly";
		imageViewStyle.height_type = "exactly";
		imageViewStyle.setBorder(sideslip_pic_border);
		imageViewStyle.setCorner(sideslip_pic_corner);
		imageViewStyle.setWidth(sideslip_pic_width);
		imageViewStyle.setHeight(sideslip_pic_height);
		return imageViewStyle;
	}

}
