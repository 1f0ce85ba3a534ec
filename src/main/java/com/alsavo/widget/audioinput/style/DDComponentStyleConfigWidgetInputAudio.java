/*
 * Gson-bound cover-image settings for the audio upload control. The scale mode string is public.
 * Width and height are private floats, converted by the inherited getRealSize when read through
 * their getters.
 */
package com.alsavo.widget.audioinput.style;

import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.google.gson.annotations.SerializedName;

/**
 * 音频上传控件的样式：封面图的宽高与缩放方式
 */
public class DDComponentStyleConfigWidgetInputAudio extends DDComponentStyleConfigWidgetItem {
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
}
