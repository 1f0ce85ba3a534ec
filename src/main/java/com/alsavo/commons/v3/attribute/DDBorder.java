/*
 * Holds a four-sided border as one DDLine per side plus an enabled flag. It is built either from
 * one color and width shared by all sides or from per-side color strings and widths. Getters fall
 * back to null or 0 when a side is absent, and each side's int color is cached on first read.
 * clone copies the border along with each side line that is present.
 */
package com.alsavo.commons.v3.attribute;

/**
 * 边框
 * 
 */
public class DDBorder extends DDAttribute {
	/**
	 * Marks a side's int color cache as not yet filled; all four caches start at this value.
	 */
	private static final int INVALID_COLOR = -1;
	private int leftIntColor = INVALID_COLOR;
	private int topIntColor = INVALID_COLOR;
	private int rightIntColor = INVALID_COLOR;
	private int bottomIntColor = INVALID_COLOR;
	public boolean enabled;

	public DDLine left, top, right, bottom;

	public DDBorder() {
		super();
	}

	/**
	 * Each side gets its own DDLine and DDColor, so later changing one side does not change the
	 * others.
	 */
	public DDBorder(boolean enabled, int strokeColor, int strokeWidth) {
		super();
		this.enabled = enabled;
		this.left = new DDLine(new DDColor(strokeColor), strokeWidth);
		this.top = new DDLine(new DDColor(strokeColor), strokeWidth);
		this.right = new DDLine(new DDColor(strokeColor), strokeWidth);
		this.bottom = new DDLine(new DDColor(strokeColor), strokeWidth);
	}

	public DDBorder(boolean enabled, String leftColor, float leftWidth, String topColor, float topWidth,
			String rightColor, float rightWidth, String bottomColor, float bottomWidth) {
		super();
		this.enabled = enabled;
		this.left = new DDLine(new DDColor(leftColor), leftWidth);
		this.top = new DDLine(new DDColor(topColor), topWidth);
		this.right = new DDLine(new DDColor(rightColor), rightWidth);
		this.bottom = new DDLine(new DDColor(bottomColor), bottomWidth);
	}

	/**
	 * The left side's color stands for the whole border, or null when left is unset; getWidth does
	 * the same for width.
	 */
	public DDColor getColor() {
		return left != null ? left.color : null;
	}

	public DDColor getTopColor() {
		return top != null ? top.color : null;
	}

	public DDColor getRightColor() {
		return right != null ? right.color : null;
	}

	public DDColor getBottomColor() {
		return bottom != null ? bottom.color : null;
	}

	/**
	 * Reads left.color once and keeps it in leftIntColor; later calls return the kept value even
	 * if left or its color has since been replaced. Returns 0 when left is null.
	 */
	public int getLeftIntColor() {
		if (left != null) {
			if (leftIntColor == INVALID_COLOR)
				leftIntColor = left.color.getColor();
			return leftIntColor;
		}
		return 0;
	}

	public int getTopIntColor() {
		if (top != null) {
			if (topIntColor == INVALID_COLOR)
				topIntColor = top.color.getColor();
			return topIntColor;
		}
		return 0;
	}

	public int getRightIntColor() {
		if (right != null) {
			if (rightIntColor == INVALID_COLOR)
				rightIntColor = right.color.getColor();
			return rightIntColor;
		}
		return 0;
	}

	public int getBottomIntColor() {
		if (bottom != null) {
			if (bottomIntColor == INVALID_COLOR)
				bottomIntColor = bottom.color.getColor();
			return bottomIntColor;
		}
		return 0;
	}

	public float getWidth() {
		return left != null ? left.width : 0f;
	}

	public float getLeftWidth() {
		return left != null ? left.width : 0f;
	}

	public float getTopWidth() {
		return top != null ? top.width : 0f;
	}

	public float getRightWidth() {
		return right != null ? right.width : 0f;
	}

	public float getBottomWidth() {
		return bottom != null ? bottom.width : 0f;
	}

	@Override
	public DDBorder clone() throws CloneNotSupportedException {
		// super.clone copies every field, including the four int color caches; each side line is
		// then cloned so the copy holds its own DDLine objects, though DDLine.clone keeps the same
		// DDColor.
		DDBorder clone = (DDBorder) super.clone();
		clone.left = left == null ? null : left.clone();
		clone.top = top == null ? null : top.clone();
		clone.right = right == null ? null : right.clone();
		clone.bottom = bottom == null ? null : bottom.clone();
		return clone;
	}
}
