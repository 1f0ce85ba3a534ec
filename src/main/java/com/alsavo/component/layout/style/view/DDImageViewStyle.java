/*
 * Gson-bound style settings for an image component: the image, a placeholder, optional blur, a
 * mask colour and a content mode. Each annotated field accepts its main key or any alternate, and
 * several setters fill the same field.
 */
package com.alsavo.component.layout.style.view;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.google.gson.annotations.SerializedName;

public class DDImageViewStyle extends DDComponentStyleBase {
	/**
	 * Filled from _valuePic, valuePic or image. setValuePic and setImage both write it, so the
	 * last write wins.
	 */
	@SerializedName(value = "_valuePic", alternate = {"valuePic", "image"})
	public DDImage defaultPic;
	@SerializedName(value = "blurEnabled", alternate = {"blur_enabled"})
	public boolean blurEnabled;
	@SerializedName(value = "isIndexPicMask", alternate = {"mask_enabled", "indexPic_isMask"})
	public boolean isIndexPicMask;
	@SerializedName(value = "indexPicMaskColor", alternate = {"mask_color", "indexPic_maskBg"})
	public DDColor indexPicMaskColor;
	@SerializedName(value = "blurRadius", alternate = {"blur_radius"})
	public float blurRadius;
	/**
	 * It has no annotation, so Gson binds it under its own field name by default.
	 */
	public String content_mode;
	/**
	 * 占位图片
	 */
	@SerializedName(value = "placeholder")
	public DDImage placeholder;

	public void setValuePic(DDImage valuePic) {
		this.defaultPic = valuePic;
	}

	public void setImage(DDImage image) {
		this.defaultPic = image;
	}

	/**
	 * setMaskEnabled and setIndexPicIsMask write the same flag, and setIndexPicMaskBg and
	 * setMaskColor both write the mask colour.
	 */
	public void setMaskEnabled(boolean maskEnabled) {
		this.isIndexPicMask = maskEnabled;
	}

	public void setIndexPicIsMask(boolean indexPicIsMask) {
		this.isIndexPicMask = indexPicIsMask;
	}

	public void setIndexPicMaskBg(DDColor indexPicMaskBg) {
		this.indexPicMaskColor = indexPicMaskBg;
	}

	public void setMaskColor(DDColor maskColor) {
		this.indexPicMaskColor = maskColor;
	}

	public void setBlurEnabled(boolean blurEnabled) {
		this.blurEnabled = blurEnabled;
	}

	public void setBlurRadius(float blurRadius) {
		this.blurRadius = blurRadius;
	}

	public void setContentMode(String content_mode) {
		this.content_mode = content_mode;
	}

}
