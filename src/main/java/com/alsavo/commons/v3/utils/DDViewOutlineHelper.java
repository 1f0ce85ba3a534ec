/*
 * Clips a view's canvas to a rounded rectangle and paints solid border strips along each edge.
 * initialize must run first to supply the settings and target; until then outline(canvas) does
 * nothing. The Paint, Path and RectF are reused across draws.
 */
package com.alsavo.commons.v3.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;

/**
 * 视图轮廓：在视图绘制时按圆角裁剪画布，并画出各边的边框。
 * 视图在 draw / dispatchDraw 开头调用 outline(canvas)。
 */
public class DDViewOutlineHelper {
	private DDBorder border;
	private DDCorner corner;
	private DDShadow shadow;
	private View target;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public void initialize(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
		this.border = border;
		this.corner = corner;
		this.shadow = shadow;
		this.target = target;
		if (target != null) {
			// Lets the view run onDraw, which views with willNotDraw set skip; invalidate redraws
			// with the new settings.
			target.setWillNotDraw(false);
			target.invalidate();
		}
	}

	public void outline(Canvas canvas) {
		if (target == null) {
			return;
		}
		outline(canvas, target.getWidth(), target.getHeight());
	}

	public void outline(Canvas canvas, int width, int height) {
		if (canvas == null || width <= 0 || height <= 0) {
			return;
		}
		float left = 0, top = 0, right = width, bottom = height;
		// Example: offset_x=5 trims 5 from the right, offset_x=-5 moves left to 5; y works the
		// same, keeping the outline off the shadow side.
		if (shadow != null && shadow.enabled) {
			// 留出阴影偏移的位置
			if (shadow.offset_x > 0) right -= shadow.offset_x; else left -= shadow.offset_x;
			if (shadow.offset_y > 0) bottom -= shadow.offset_y; else top -= shadow.offset_y;
		}
		if (corner != null && corner.enabled) {
			// Radii are capped at half the shorter side: a 100 by 40 rect caps each corner at 20,
			// so a configured 30 becomes 20.
			float max = Math.min(right - left, bottom - top) / 2f;
			float lt = Math.min(corner.left_top, max), rt = Math.min(corner.right_top, max);
			float rb = Math.min(corner.right_bottom, max), lb = Math.min(corner.left_bottom, max);
			path.reset();
			rect.set(left, top, right, bottom);
			path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
			// Clipping comes before the border strips so their corners follow the rounded shape,
			// and it stays on the canvas for whatever the caller draws afterwards.
			canvas.clipPath(path);
		}
		if (border != null && border.enabled) {
			paint.setStyle(Paint.Style.FILL);
			float w;
			// Each strip lies inside the outline rect; left and right run full height and overlap
			// the top and bottom strips at the corners.
			if ((w = border.getLeftWidth()) > 0) {
				paint.setColor(border.getLeftIntColor());
				canvas.drawRect(left, top, left + w, bottom, paint);
			}
			if ((w = border.getTopWidth()) > 0) {
				paint.setColor(border.getTopIntColor());
				canvas.drawRect(left, top, right, top + w, paint);
			}
			if ((w = border.getRightWidth()) > 0) {
				paint.setColor(border.getRightIntColor());
				canvas.drawRect(right - w, top, right, bottom, paint);
			}
			if ((w = border.getBottomWidth()) > 0) {
				paint.setColor(border.getBottomIntColor());
				canvas.drawRect(left, bottom - w, right, bottom, paint);
			}
		}
	}
}
