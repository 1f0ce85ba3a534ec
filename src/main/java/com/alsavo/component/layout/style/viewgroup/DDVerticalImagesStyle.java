/*
 * Styles a vertical column of images: a flag for extra-long pictures, the gap between images, and
 * their corner and border. Only the gap has a converting getter; the corner and border reach users
 * only through getDDImageViewStyle.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.component.layout.style.view.DDImageViewStyle;

public class DDVerticalImagesStyle extends DDComponentStyleBase {
	public boolean vertical_image_is_check;// 竖向超长图
	private float vertical_image_space;// 图片间距

	private DDCorner vertical_image_corner;// 圆角
	private DDBorder vertical_image_border;// 描边

	public DDVerticalImagesStyle() {
		super();
	}

	public float getVertical_image_space() {
		return getRealSize(vertical_image_space);
	}

	/**
	 * Unlike the slider builders, each image fills the parent's width and wraps its height, so no
	 * fixed size is set.
	 */
	public DDImageViewStyle getDDImageViewStyle() {
		DDImageViewStyle imageViewStyle = new DDImageViewStyle();
		imageViewStyle.view = "static_image_view";
		imageViewStyle.width_type = "match_parent";
		imageViewStyle.height_type = "wrap_content";
		imageViewStyle.setBorder(vertical_image_border);
		imageViewStyle.setCorner(vertical_image_corner);
		return imageViewStyle;
	}

}
