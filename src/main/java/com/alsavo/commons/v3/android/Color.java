/*
 * Stands in for android.graphics.Color. parseColor goes through DDColor.parse, argb delegates to
 * the platform, and the channel getters shift and mask.
 */
package com.alsavo.commons.v3.android;


import com.alsavo.commons.v3.attribute.DDColor;

/**
 * android.graphics.Color 的替身：parseColor 对空串或错串不抛异常（返回透明）
 */
public class Color {

	public static int parseColor(String colorString) {
		return DDColor.parse(colorString);
	}

	public static int argb(int alpha, int red, int green, int blue) {
		return android.graphics.Color.argb(alpha, red, green, blue);
	}

	public static int red(int color) {
		// Each channel is one byte of the ARGB int. For example, 0xFF336699 gives red 0x33, green
		// 0x66 and blue 0x99.
		return (color >> 16) & 0xFF;
	}

	public static int green(int color) {
		return (color >> 8) & 0xFF;
	}

	public static int blue(int color) {
		return color & 0xFF;
	}
}
