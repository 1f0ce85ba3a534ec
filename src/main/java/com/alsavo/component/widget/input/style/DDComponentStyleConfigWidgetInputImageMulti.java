/*
 * Multi-image upload grid style. Counts and alignment are public, while four sizes are private
 * floats returned as ints through the inherited getRealSize.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.commons.v3.validator.DDIntegerValidator;
import com.google.gson.annotations.SerializedName;

/**
 * 多图上传控件的样式：最多图片数、列数、对齐、图片宽高、间距、删除按钮大小与圆角
 */
public class DDComponentStyleConfigWidgetInputImageMulti extends DDComponentStyleConfigWidgetItem {

	/**
	 * Validator defaults allow up to 9 pictures in at most 4 columns.
	 */
	@DDIntegerValidator(defaultValue = 9)
	@SerializedName(value = "maxPicsCount", alternate = {"max_pics_count"})
	public int maxPicsCount;
	@DDIntegerValidator(defaultValue = 4)
	@SerializedName(value = "maxColumn", alternate = {"max_column"})
	public int maxColumn;
	/**
	 * Has no SerializedName, so only the key "alignment" is read.
	 */
	public String alignment;
	@SerializedName(value = "imageWidth", alternate = {"image_width"})
	private float imageWidth;
	@SerializedName(value = "imageHeight", alternate = {"image_height"})
	private float imageHeight;
	@SerializedName(value = "picsPadding", alternate = {"pics_padding"})
	private float picsPadding;
	/**
	 * Size of the remove button, one value used for both width and height.
	 */
	@SerializedName(value = "removeImageWH", alternate = {"remove_image_wh"})
	private float removeImageWH;

	public int getImageWidth() {
		return getRealSize(imageWidth);
	}

	public int getImageHeight() {
		return getRealSize(imageHeight);
	}

	public int getPicsPadding() {
		return getRealSize(picsPadding);
	}

	public int getRemoveImageWH() {
		return getRealSize(removeImageWH);
	}

	/**
	 * Applies the same conversion to the inherited cornerRadius.
	 */
	public int getCornerRadius() {
		return getRealSize(cornerRadius);
	}
}
