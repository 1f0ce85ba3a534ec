/*
 * Single-image upload style. Sizes are stored raw and returned as ints through the inherited
 * getRealSize.
 */
package com.alsavo.component.widget.input.style;

import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 单图上传控件的样式：默认图、提示图、图片宽高、缩放方式与圆角
 */
public class DDComponentStyleConfigWidgetInputImage extends DDComponentStyleConfigWidgetItem {

	/**
	 * Both image fields are DDImage objects, not strings.
	 */
	@SerializedName(value = "defaultValue", alternate = {"default_value"})
	public DDImage defaultValue;
	@SerializedName(value = "inputImageHint", alternate = {"input_image_hint"})
	public DDImage inputImageHint;
	@SerializedName(value = "imageScaleMode", alternate = {"image_scale_mode"})
	public String imageScaleMode;
	@SerializedName(value = "imageWidth", alternate = {"image_width"})
	private float imageWidth;
	@SerializedName(value = "imageHeight", alternate = {"image_height"})
	private float imageHeight;

	public int getImageWidth() {
		return getRealSize(imageWidth);
	}

	public int getImageHeight() {
		return getRealSize(imageHeight);
	}

	/**
	 * cornerRadius is inherited from DDComponentStyleConfigWidgetItem and converted the same way
	 * as the image sizes.
	 */
	public int getCornerRadius() {
		return getRealSize(cornerRadius);
	}
}
