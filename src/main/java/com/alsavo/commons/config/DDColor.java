/*
 * Holds a legacy color or image setting and turns it into an ARGB int or a Drawable. getColor
 * prefers aColor, otherwise combines color's RGB with alpha; getDrawable prefers a named image
 * resource, otherwise builds a plain or outlined color drawable from getColor. String parsing is
 * delegated to the v3 DDColor.parse.
 */
package com.alsavo.commons.config;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Shader;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;

import java.io.Serializable;

/**
 * 老版配置的颜色或图片：color 为 "#RRGGBB"，aColor 为带透明度的 "#AARRGGBB"，alpha 为透明度（0~1），
 * drawable 为图片资源名（isRepeat 平铺）
 */
public class DDColor implements Serializable {
	public String color;
	public String aColor;
	public float alpha = 1;
	public String drawable;
	public boolean isRepeat;

	public DDColor() {
	}

	/**
	 * @param aColor 颜色串，"#RRGGBB" 或 "#AARRGGBB"
	 */
	public DDColor(String aColor) {
		this.aColor = aColor;
		// A 9-character "#AARRGGBB" drops its alpha pair for color, e.g. "#80112233" gives color
		// "#112233" and alpha 128/255 ≈ 0.5; other lengths are copied unchanged.
		this.color = aColor != null && aColor.length() == 9 ? "#" + aColor.substring(3) : aColor;
		this.alpha = android.graphics.Color.alpha(com.alsavo.commons.v3.attribute.DDColor.parse(aColor)) / 255f;
	}

	/**
	 * 优先 aColor，其次 color 加 alpha
	 */
	public int getColor() {
		if (!TextUtils.isEmpty(aColor)) {
			return com.alsavo.commons.v3.attribute.DDColor.parse(aColor);
		}
		int c = com.alsavo.commons.v3.attribute.DDColor.parse(color);
		// An empty color, or one longer than 7 characters, is returned as parsed, so alpha only
		// overrides the alpha of "#RRGGBB" strings.
		if (TextUtils.isEmpty(color) || color.length() > 7) {
			return c;
		}
		// alpha is clamped to 0..1 and scaled, e.g. 0.5 gives round(127.5) = 128, i.e. 0x80 in the
		// top byte over the parsed RGB.
		int a = Math.round(Math.max(0, Math.min(1, alpha)) * 255);
		return (a << 24) | (c & 0x00FFFFFF);
	}

	public String getHexColor() {
		// %08X prints all 32 bits including alpha, e.g. "#FF112233".
		return String.format("#%08X", getColor());
	}

	public Drawable getDrawable(Context context) {
		return getDrawable(context, null, 0, 0);
	}

	/**
	 * 图片（平铺时重复），或颜色加描边与圆角
	 */
	public Drawable getDrawable(Context context, DDColor strokeColor, int strokeWidth, int cornerRadius) {
		if (!TextUtils.isEmpty(drawable)) {
			// The image is looked up by resource name for the current app GUID; when one is set,
			// the stroke and corner arguments are ignored.
			Drawable d = DDApplication.getDrawable(drawable, DDConfig.getGUID());
			if (d instanceof BitmapDrawable && isRepeat) {
				((BitmapDrawable) d).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			return d;
		}
		// With no outline or rounding requested a plain ColorDrawable is enough.
		if (strokeColor == null && strokeWidth <= 0 && cornerRadius <= 0) {
			return new ColorDrawable(getColor());
		}
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getColor());
		if (cornerRadius > 0) {
			gd.setCornerRadius(cornerRadius);
		}
		// A stroke color with zero width draws no stroke, though the fill and any corner radius
		// still apply.
		if (strokeColor != null && strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor.getColor());
		}
		return gd;
	}
}
