/*
 * Weather component style read from config, and each key is accepted in camelCase or snake_case.
 * Image sizes, margins and shadow metrics are kept raw and scaled through the inherited
 * getRealSize and getRealMargins on every getter call. The margin and padding getters return null
 * when nothing was configured, so callers must check before applying them.
 */
package com.alsavo.app.view.cmp.weather.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 天气组件的样式：布局样式（weatherStyle 0~3）、背景、固定图片、外/内边距与卡片阴影。
 * 尺寸按原值保存，经 getter 换算。
 */
public class DDComponentStyleWeather extends DDComponentStyle {
	@SerializedName(value = "weatherStyle", alternate = {"weather_style"})
	public int weatherStyle;
	@SerializedName(value = "weatherBg", alternate = {"weather_bg"})
	public DDImageColor weatherBg;
	@SerializedName(value = "fixedImage", alternate = {"fixed_image"})
	public DDImage fixedImage;
	@SerializedName(value = "fixedImageWidth", alternate = {"fixed_image_width"})
	private float fixedImageWidth;
	@SerializedName(value = "fixedImageHeight", alternate = {"fixed_image_height"})
	private float fixedImageHeight;
	@SerializedName(value = "weatherMargin", alternate = {"weather_margin"})
	private DDMargins weatherMargin;
	@SerializedName(value = "weatherPadding", alternate = {"weather_padding"})
	private DDMargins weatherPadding;
	/**
	 * The shadow color defaults to ARGB #33000000 and keeps that value when the key is absent from
	 * the input.
	 */
	@SerializedName(value = "itemShadowColor", alternate = {"item_shadow_color"})
	public DDColor itemShadowColor = new DDColor("#33000000");
	@SerializedName(value = "itemShadowEffect", alternate = {"item_shadow_effect"})
	public boolean itemShadowEffect;
	@SerializedName(value = "itemShadowDirection", alternate = {"item_shadow_direction"})
	public int itemShadowDirection;
	@SerializedName(value = "itemShadowRadius", alternate = {"item_shadow_radius"})
	private float itemShadowRadius;
	@SerializedName(value = "itemShadowOffsetX", alternate = {"item_shadow_offset_x"})
	private float itemShadowOffsetX;
	@SerializedName(value = "itemShadowOffsetY", alternate = {"item_shadow_offset_y"})
	private float itemShadowOffsetY;

	/**
	 * Converted on each call; an absent width stays 0, and 0 is what gets passed to getRealSize.
	 */
	public int getFixedImageWidth() {
		return getRealSize(fixedImageWidth);
	}

	public int getFixedImageHeight() {
		return getRealSize(fixedImageHeight);
	}

	/**
	 * The null check comes before conversion, so a missing margin reaches the caller as null
	 * rather than as converted zeros.
	 */
	public DDMargins getWeatherMargin() {
		return weatherMargin == null ? null : getRealMargins(weatherMargin);
	}

	public DDMargins getWeatherPadding() {
		return weatherPadding == null ? null : getRealMargins(weatherPadding);
	}

	public int getItemShadowRadius() {
		return getRealSize(itemShadowRadius);
	}

	public int getItemShadowOffsetX() {
		return getRealSize(itemShadowOffsetX);
	}

	public int getItemShadowOffsetY() {
		return getRealSize(itemShadowOffsetY);
	}
}
