/*
 * Content item style whose keys are accepted in camelCase or an alternate underscore form. For
 * example, "indexPic_width" fills indexPicWidth.
 */
package com.alsavo.commons.v3.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.google.gson.annotations.SerializedName;

/**
 * 内容类 item 的样式：索引图、遮罩，以及平铺 / 索引图悬浮 / item 悬浮三种扩展控件（控件id）
 */
public class DDComponentStyleConfigContent extends DDComponentStyleConfig {
	/**
	 * The index picture shows unless config sets this false; the initializer holds when the key is
	 * absent.
	 */
	@SerializedName(value = "isIndexPicVisiable", alternate = {"indexPic_isVisiable"})
	public boolean isIndexPicVisiable = true;
	/**
	 * Raw sizes from config. The getters pass them through getRealSize and return ints.
	 */
	@SerializedName(value = "indexPicWidth", alternate = {"indexPic_width"})
	private float indexPicWidth;
	@SerializedName(value = "indexPicHeight", alternate = {"indexPic_height"})
	private float indexPicHeight;
	@SerializedName(value = "isIndexPicMask", alternate = {"indexPic_isMask"})
	public boolean isIndexPicMask;
	@SerializedName(value = "indexPicMaskColor", alternate = {"indexPic_maskBg"})
	public DDColor indexPicMaskColor;

	public String tile_widget;
	public String indexpic_float_widget;
	public String item_float_widget;

	public int getIndexPicWidth() {
		return getRealSize(indexPicWidth);
	}

	public int getIndexPicHeight() {
		return getRealSize(indexPicHeight);
	}
}
