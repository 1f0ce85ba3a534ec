/*
 * Draws a hue gradient with a transparent-to-black gradient over it, then a ring at the last
 * touch. Each touch maps its position to an HSV color, which is kept until the next touch.
 */
package com.alsavo.widget.richeditor.ui.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色板：横向为色相，纵向由上到下变暗；点按或拖动选色，getColor 取当前色（初始红色）
 */
public class ColorPickerView extends View {
	/**
	 * Seven stops with red at both ends, so the hue strip runs back to red at the right edge.
	 */
	private static final int[] HUES = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};
	private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mX, mY;
	private int mColor = Color.RED;

	public ColorPickerView(Context context) {
		super(context);
		mMarkPaint.setStyle(Paint.Style.STROKE);
		mMarkPaint.setStrokeWidth(3);
		mMarkPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradients use pixel coordinates, so they are rebuilt whenever the size changes.
		mHuePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		mShadePaint.setShader(new LinearGradient(0, 0, 0, h, 0x00000000, 0xff000000, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), mHuePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mShadePaint);
		canvas.drawCircle(mX, mY, 12, mMarkPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		// Positions are clamped to the view, so dragging outside keeps the ring on the edge.
		mX = Math.max(0, Math.min(getWidth(), event.getX()));
		mY = Math.max(0, Math.min(getHeight(), event.getY()));
		// With a width of 300, x = 150 gives hue 180 (cyan); x = 300 gives 360, which is wrapped
		// to 0 below.
		float hue = 360f * mX / getWidth();
		if (hue >= 360f) {
			hue = 0f;
		}
		// Saturation is fixed at 1 and brightness falls from 1 at the top to 0 at the bottom, so
		// whites and greys cannot be picked.
		mColor = Color.HSVToColor(new float[]{hue, 1f, 1f - mY / getHeight()});
		invalidate();
		// Returning true keeps move events coming after the down event.
		return true;
	}

	public int getColor() {
		return mColor;
	}
}
