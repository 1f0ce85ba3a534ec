/*
 * Holds shadow settings: an enabled flag, x and y offsets, spread and blur radii, and a color
 * string that each color getter parses into a new DDColor on every call.
 */
package com.alsavo.commons.v3.attribute;

/**
 * 阴影
 * 
 */
public class DDShadow extends DDAttribute {

	public boolean enabled;// 阴影是否存在
	public float offset_x;// 阴影x轴偏移
	public float offset_y;// 阴影y轴偏移
	public float radius;// 阴影扩散范围
	public float blur_radius;// 阴影模糊范围
	public String color;

	public DDShadow() {
		super();
	}

	public DDShadow(boolean enabled, float offset_x, float offset_y, float radius, float blur_radius, String color) {
		super();
		this.enabled = enabled;
		this.offset_x = offset_x;
		this.offset_y = offset_y;
		this.radius = radius;
		this.blur_radius = blur_radius;
		this.color = color;
	}
	
	public DDColor getColor() {
		return new DDColor(color);
	}

	public int getIntColor() {
		return new DDColor(color).getColor();
	}
	
	/**
	 * 阴影外边缘
	 */
	public int getEndIntColor() {
		// Passes the spread radius plus one, so a radius of 4 passes 5 to getEndColor.
		return new DDColor(color).getEndColor(radius + 1);
	}

	@Override
	protected DDShadow clone() throws CloneNotSupportedException {
		return (DDShadow) super.clone();
	}
}
