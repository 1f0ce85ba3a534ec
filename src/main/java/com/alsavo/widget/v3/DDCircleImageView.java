/*
 * Both constructors switch the parent image view to circle mode right after it is built, so either
 * way of creating it gives a circle.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（DDImageView 的圆形模式）
 */
public class DDCircleImageView extends DDImageView {
	public DDCircleImageView(Context context) {
		super(context);
		setShapeMode(SHAPE_MODE_CIRCLE);
	}

	public DDCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShapeMode(SHAPE_MODE_CIRCLE);
	}
}
