/*
 * Colour attribute holding one packed ARGB int. Strings are parsed leniently, with transparent as
 * the fallback. The Gson adapter also accepts raw numbers and {color, alpha} objects, and it
 * always writes "#AARRGGBB". The helper methods derive alpha-adjusted ints without changing the
 * stored value.
 */
package com.alsavo.commons.v3.attribute;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

/**
 * 颜色：配置中写作 "#RRGGBB"、"#AARRGGBB"（或 "#RGB"），也可写作 {"color":"#RRGGBB","alpha":0.5}
 */
@JsonAdapter(DDColor.ColorTypeAdapter.class)
public class DDColor extends DDAttribute {
	private static final DDColor TRANSPARENT = new DDColor(Color.TRANSPARENT);

	private int intColor;

	public DDColor() {
		super();
	}

	public DDColor(String color) {
		super();
		this.intColor = parse(color);
	}

	public DDColor(int color) {
		super();
		this.intColor = color;
	}

	public static DDColor getTransparent() {
		return TRANSPARENT;
	}

	/**
	 * 解析颜色串，空串或无法解析时为透明
	 */
	public static int parse(String color) {
		if (TextUtils.isEmpty(color)) {
			return Color.TRANSPARENT;
		}
		// Whitespace is trimmed and a missing "#" is prefixed, so " abc" becomes "#abc" and then
		// "#aabbcc".
		String c = color.trim();
		if (!c.startsWith("#")) {
			c = "#" + c;
		}
		if (c.length() == 4) {// #RGB
			c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
		}
		try {
			// Bad lengths such as "#12345", or non-hex digits, throw IllegalArgumentException and
			// end as transparent.
			return Color.parseColor(c);
		} catch (IllegalArgumentException e) {
			return Color.TRANSPARENT;
		}
	}

	public int getColor() {
		return intColor;
	}

	/**
	 * 是否可见：颜色不全透明时为 1，否则为 0。颜色自身带着透明度，
	 * 所以 Drawable.setAlpha(getAlpha() * 255) 保留颜色自身的透明度。
	 */
	public int getAlpha() {
		// Returns only 0 or 1. For example, 0x80FF0000 gives 1 and 0x00FF0000 gives 0.
		return Color.alpha(intColor) > 0 ? 1 : 0;
	}

	/**
	 * @return "#AARRGGBB"
	 */
	public String getHexColor() {
		// %X prints the int as unsigned, so -65536 becomes "#FFFF0000" rather than a negative
		// number.
		return String.format(Locale.US, "#%08X", intColor);
	}

	/**
	 * 颜色串 "#AARRGGBB"（同 getHexColor）
	 */
	public String getStrColor() {
		return getHexColor();
	}

	/**
	 * 透明度乘以 scale 后的颜色
	 */
	public int getScaleAlphaColor(float scale) {
		// scale is clamped to 0..1. Alpha 200 at scale 0.5 gives 100, and at scale 2 it stays 200.
		int alpha = Math.round(Color.alpha(intColor) * Math.max(0f, Math.min(1f, scale)));
		return Color.argb(alpha, Color.red(intColor), Color.green(intColor), Color.blue(intColor));
	}

	/**
	 * 阴影外边缘的颜色：同色，透明度降为 1/count
	 */
	public int getEndColor(float count) {
		// A count of 1 or less returns the colour unchanged and avoids division by zero. Alpha 200
		// divided by a count of 4 gives 50.
		if (count <= 1) {
			return intColor;
		}
		int alpha = (int) (Color.alpha(intColor) / count);
		return Color.argb(alpha, Color.red(intColor), Color.green(intColor), Color.blue(intColor));
	}

	@Override
	public String toString() {
		return getHexColor();
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only the packed int, so "#abc" and "#AABBCC" give equal colours.
		return o instanceof DDColor && ((DDColor) o).intColor == intColor;
	}

	@Override
	public int hashCode() {
		return intColor;
	}

	public static class ColorTypeAdapter extends TypeAdapter<DDColor> {
		@Override
		public void write(JsonWriter out, DDColor value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.getHexColor());
			}
		}

		@Override
		public DDColor read(JsonReader in) throws IOException {
			JsonToken jt = in.peek();
			if (jt == JsonToken.NULL) {
				in.nextNull();
				return null;
			} else if (jt == JsonToken.NUMBER) {
				// nextLong followed by the int cast maps 4294967295 to -1, which is opaque white.
				return new DDColor((int) in.nextLong());
			} else if (jt == JsonToken.BEGIN_OBJECT) {
				String color = null;
				float alpha = -1;
				in.beginObject();
				while (in.hasNext()) {
					String name = in.nextName();
					if ("color".equals(name) && in.peek() == JsonToken.STRING) {
						color = in.nextString();
					} else if ("alpha".equals(name) && in.peek() == JsonToken.NUMBER) {
						alpha = (float) in.nextDouble();
					} else {
						in.skipValue();
					}
				}
				in.endObject();
				DDColor ddColor = new DDColor(color);
				// An alpha within 0..1 replaces the parsed alpha, so 0.5 gives round(127.5) = 128.
				// With no color the base is black, so {"alpha":0.5} gives half-transparent black.
				if (alpha >= 0 && alpha <= 1) {
					int c = ddColor.intColor;
					ddColor.intColor = Color.argb(Math.round(alpha * 255), Color.red(c), Color.green(c), Color.blue(c));
				}
				return ddColor;
			} else if (jt == JsonToken.STRING) {
				return new DDColor(in.nextString());
			}
			// Booleans and arrays are consumed and give null.
			in.skipValue();
			return null;
		}
	}
}
