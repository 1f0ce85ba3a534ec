package com.alsavo.commons.v3.style;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 组件 item 的样式：内外边距、背景、边框、分割线
 */
public class DDComponentStyleConfig extends DDStyleConfig {
	@SerializedName(value = "itemPadding", alternate = {"item_padding", "padding"})
	private DDMargins itemPadding;
	@SerializedName(value = "itemMargin", alternate = {"item_margin", "margin"})
	private DDMargins itemMargin;
	@SerializedName(value = "itemBackgroundNor", alternate = {"item_background_nor", "background"})
	public DDImageColor itemBackgroundNor;
	@SerializedName(value = "itemBackgroundPre", alternate = {"item_background_pre", "background_highlight"})
	public DDImageColor itemBackgroundPre;
	@SerializedName(value = "itemBorder", alternate = {"item_border", "border"})
	private DDBorder itemBorder;
	@SerializedName(value = "itemCornerRadius", alternate = {"item_corner_radius", "corner_radius"})
	private float itemCornerRadius;

	@SerializedName(value = "dividerColor", alternate = {"divider_color", "divider_bg"})
	public DDColor dividerColor;
	@SerializedName(value = "dividerDrawable", alternate = {"divider_drawable"})
	public DDImage dividerDrawable;
	@SerializedName(value = "dividerHeight", alternate = {"divider_height"})
	private float dividerHeight;
	@SerializedName(value = "dividerMargin", alternate = {"divider_margin"})
	private DDMargins dividerMargin;

	public DDMargins getItemPadding() {
		return getRealMargins(itemPadding);
	}

	@NonNull
	public DDMargins getItemMargin() {
		return getRealMargins(itemMargin);
	}

	public DDMargins getDividerMargin() {
		return dividerMargin == null ? null : getRealMargins(dividerMargin);
	}

	public int getDividerHeight() {
		return getRealSize(dividerHeight);
	}

	public Drawable getBackground() {
		return DDBackgroundUtil.getBackgroundDrawableSingle(itemBackgroundNor, itemBackgroundPre,
				itemBorder == null ? null : getRealBorder(itemBorder), getRealSize(itemCornerRadius));
	}
}
