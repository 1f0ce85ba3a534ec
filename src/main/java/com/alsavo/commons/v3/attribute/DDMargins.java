/*
 * Holds four margin values as floats, exposed both as truncated ints and as exact floats. A shared
 * all-zero EMPTY instance cannot be changed through its setters.
 */
package com.alsavo.commons.v3.attribute;

public class DDMargins extends DDAttribute {
	private float left, top, right, bottom;
	
	/**
	 * Every setter of this shared instance throws UnsupportedOperationException, so no caller can
	 * alter the zeros that other callers see.
	 */
	public static final DDMargins EMPTY = new DDMargins(0,0,0,0) {
		private void notSupported() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public void setBottom(float bottom) {
			notSupported();
		}
		
		
		@Override
		public void setLeft(float left) {
			notSupported();
		}
		
		@Override
		public void setRight(float right) {
			notSupported();
		}
		
		@Override
		public void setTop(float top) {
			notSupported();
		}
	};
	
	public DDMargins(float left, float top, float right, float bottom) {
		super();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public DDMargins() {
		super();
	}

	/**
	 * The int getters cast, which truncates toward zero: 2.7 gives 2 and -1.5 gives -1.
	 */
	public int getLeft() {
		return (int) left;
	}

	public int getRight() {
		return (int) right;
	}

	public int getBottom() {
		return (int) bottom;
	}

	public int getTop() {
		return (int) top;
	}
	
	public float getLeftFloat() {
		return left;
	}

	public float getRightFloat() {
		return right;
	}

	public float getBottomFloat() {
		return bottom;
	}

	public float getTopFloat() {
		return top;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	
	
}
