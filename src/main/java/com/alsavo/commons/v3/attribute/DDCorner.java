/*
 * Holds four corner radii and an enabled flag for rounded corners.
 */
package com.alsavo.commons.v3.attribute;

/**
 * 圆角
 * 
 */
public class DDCorner extends DDAttribute {
	public boolean enabled;
	public float left_top, left_bottom, right_top, right_bottom;

	public DDCorner() {
		super();
	}

	public DDCorner(boolean enabled, float radius) {
		super();
		this.enabled = enabled;
		left_top = radius;
		left_bottom = radius;
		right_top = radius;
		right_bottom = radius;
	}

	/**
	 * Arguments run bottom-left, bottom-right, top-right, top-left, unlike the field declaration
	 * order.
	 */
	public DDCorner(boolean enabled, float left_bottom, float right_bottom, float right_top, float left_top) {
		super();
		this.enabled = enabled;
		this.left_bottom = left_bottom;
		this.right_bottom = right_bottom;
		this.right_top = right_top;
		this.left_top = left_top;
	}

	/**
	 * Only the bottom-left radius is reported as the single corner value.
	 */
	public float getCorner() {
		return left_bottom;
	}

	@Override
	protected DDCorner clone() throws CloneNotSupportedException {
		return (DDCorner) super.clone();
	}
}
