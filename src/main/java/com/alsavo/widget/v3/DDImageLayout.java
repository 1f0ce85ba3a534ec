/*
 * The size is applied through layout params, and the mask is painted after the children in
 * dispatchDraw, so it covers them.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.attribute.DDColor;

/**
 * 封面图区域：包住封面图与其上的悬浮控件，可设大小与盖在上面的遮罩色
 */
public class DDImageLayout extends FrameLayout {
	private DDColor maskColor;

	public DDImageLayout(Context context) {
		super(context);
	}

	public DDImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// If the view has no layout params yet, new ones are made from the given size.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
	}

	/** 遮罩色，画在子视图之上 */
	public void setMaskBackGround(DDColor maskColor) {
		this.maskColor = maskColor;
		// Clears the no-draw flag, and invalidate makes the new mask show at once; a null color
		// removes the mask.
		setWillNotDraw(false);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the mask color lies on top of them.
		super.dispatchDraw(canvas);
		if (maskColor != null) {
			canvas.drawColor(maskColor.getColor());
		}
	}
}
