/*
 * Wraps another drawable and, when a corner or shadow setting is enabled, clips its drawing to a
 * rounded-rectangle path that is rebuilt on every draw. The constructor copies the corner radii
 * and splits each shadow offset onto one side according to its sign. draw then caps the radii with
 * checkCorner and takes one of three branches: a shadow-aware path, a corner-only path, or plain
 * drawing. Bounds, alpha, colour filter and state are forwarded to the wrapped drawable.
 */
package com.alsavo.commons.v3.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;

public class DDClipDrawable extends Drawable {
	
	/**
	 * These are the working radii used by draw. The constructor sets them from the corner, and
	 * checkCorner recomputes and caps them before each path is built.
	 */
	private int cornerRadius_leftTop = 0;
	private int cornerRadius_rightTop = 0;
	private int cornerRadius_leftBottom = 0;
	private int cornerRadius_rightBottom = 0;

	/**
	 * These shadow insets are fixed at construction. Per axis at most one side is non-zero,
	 * because the sign of the offset decides the side.
	 */
	private int shadow_left = 0;
	private int shadow_top = 0;
	private int shadow_right = 0;
	private int shadow_bottom = 0;

	private Drawable	mDrawable;
	private Path		path;
	private RectF		arcRect;
	private DDCorner corner;
	private DDShadow shadow;

	public DDClipDrawable(Drawable drawable, DDCorner corner, DDShadow shadow) {
		this.mDrawable = drawable;
		this.path = new Path();
		this.arcRect = new RectF();
		this.corner = corner;
		this.shadow = shadow;
		if (corner != null && corner.enabled) {
			cornerRadius_leftTop = (int) corner.left_top;
			cornerRadius_rightTop = (int) corner.right_top;
			cornerRadius_leftBottom = (int) corner.left_bottom;
			cornerRadius_rightBottom = (int) corner.right_bottom;
		}
		if (shadow != null && shadow.enabled) {
			// A positive offset goes to the right or bottom inset, and zero or a negative offset
			// goes to the opposite side as its absolute value, so offset_x = -4 gives shadow_left
			// 4 and shadow_right 0.
			if (shadow.offset_x > 0) {
				shadow_right = (int) shadow.offset_x;
			}else {
				shadow_left = (int) Math.abs(shadow.offset_x);
			}
			if (shadow.offset_y > 0) {
				shadow_bottom = (int) shadow.offset_y;
			}else {
				shadow_top = (int) Math.abs(shadow.offset_y);
			}
		}
	}

	@Override
	protected void onBoundsChange(@NonNull Rect bounds) {
		if (mDrawable != null)
			mDrawable.setBounds(bounds);
	}

	private void checkCorner(int width, int height) {
		// Each configured radius is capped at half the shorter side, rounded down. For example,
		// 100x61 bounds give maxRadius = 30. The cap is taken from the corner on every draw, so
		// bounds that grow get the configured radii back.
		if (corner == null || !corner.enabled)
			return;
		int maxRadius = (int) Math.floor(Math.min(width, height) / 2d);
		cornerRadius_leftTop = (int) corner.left_top > maxRadius ? maxRadius : (int) corner.left_top;
		cornerRadius_rightTop = (int) corner.right_top > maxRadius ? maxRadius : (int) corner.right_top;
		cornerRadius_leftBottom = (int) corner.left_bottom > maxRadius ? maxRadius : (int) corner.left_bottom;
		cornerRadius_rightBottom = (int) corner.right_bottom > maxRadius ? maxRadius : (int) corner.right_bottom;
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		if (mDrawable == null)
			return;
		Rect bounds = getBounds();
		int width = bounds.width();
		int height = bounds.height();
		checkCorner(width, height);
		// The path object is reused across draws, so it must be emptied before new segments are
		// added.
		path.reset();
		if (shadow != null && shadow.enabled) {
			// In the shadow branch each corner oval is stretched by twice that side's inset. For
			// leftTop radius 10, shadow_left 4 and shadow_top 0 the oval is (0,0,28,20), and
			// sweeping 90 degrees from 180 runs from (0,10) to (14,0), where the top-edge line
			// continues.
			path.moveTo(0, shadow_top + cornerRadius_leftTop);
			if (cornerRadius_leftTop > 0) {
				arcRect.set(0, 0, cornerRadius_leftTop * 2 + shadow_left * 2, cornerRadius_leftTop * 2 + shadow_top * 2);
				path.arcTo(arcRect, 180, 90);
			}
			
			path.lineTo(width - shadow_right - cornerRadius_rightTop, 0);
			if (cornerRadius_rightTop > 0) {
				arcRect.set(width - cornerRadius_rightTop * 2 - shadow_right * 2, 0, width, cornerRadius_rightTop * 2 + shadow_top * 2);
				path.arcTo(arcRect, 270, 90);
			}
			
			path.lineTo(width, height - shadow_bottom - cornerRadius_rightBottom);
			if (cornerRadius_rightBottom > 0) {
				arcRect.set(width - cornerRadius_rightBottom * 2 - shadow_right * 2, height - cornerRadius_rightBottom * 2 - shadow_bottom * 2, width, height);
				path.arcTo(arcRect, 0, 90);
			}

			path.lineTo(shadow_left + cornerRadius_leftBottom, height);
			if (cornerRadius_leftBottom > 0) {
				arcRect.set(0, height - cornerRadius_leftBottom * 2 - shadow_bottom * 2, cornerRadius_leftBottom * 2 + shadow_left * 2, height);
				path.arcTo(arcRect, 90, 90);
			}
			path.lineTo(0, shadow_top + cornerRadius_leftTop);
			
			// The rectangle clip keeps drawing within 0..width by 0..height, and intersecting it
			// with the path cuts off the rounded corners. save and restore undo both clips so that
			// later drawing on the same canvas is not clipped.
			canvas.save();
			canvas.clipRect(0, 0, width, height);
			canvas.clipPath(path, Region.Op.INTERSECT);
			mDrawable.draw(canvas);
			canvas.restore();
		} else if (corner != null && corner.enabled) {
			// In the corner-only branch each arc is a circle quadrant: radius 8 at the top left
			// gives the oval (0,0,16,16), joining (0,8) to (8,0). A radius of 0 adds no arc, so
			// the lines meet at a square corner.
			path.moveTo(0, cornerRadius_leftTop);
			if (cornerRadius_leftTop > 0) {
				arcRect.set(0, 0, cornerRadius_leftTop * 2, cornerRadius_leftTop * 2);
				path.arcTo(arcRect, 180, 90);
			}
			
			path.lineTo(width - cornerRadius_rightTop, 0);
			if (cornerRadius_rightTop > 0) {
				arcRect.set(width - cornerRadius_rightTop * 2, 0, width, cornerRadius_rightTop * 2);
				path.arcTo(arcRect, 270, 90);
			}
			
			path.lineTo(width, height - cornerRadius_rightBottom);
			if (cornerRadius_rightBottom > 0) {
				arcRect.set(width - cornerRadius_rightBottom * 2, height - cornerRadius_rightBottom * 2, width, height);
				path.arcTo(arcRect, 0, 90);
			}
			
			path.lineTo(cornerRadius_leftBottom, height);
			if (cornerRadius_leftBottom > 0) {
				arcRect.set(0, height - cornerRadius_leftBottom * 2, cornerRadius_leftBottom * 2, height);
				path.arcTo(arcRect, 90, 90);
			}
			path.lineTo(0, cornerRadius_leftTop);
			
			canvas.save();
			canvas.clipRect(0, 0, width, height);
			canvas.clipPath(path, Region.Op.INTERSECT);
			mDrawable.draw(canvas);
			canvas.restore();
		} else {
			// With no clipping, an empty width or height skips drawing altogether.
			if(width > 0 && height>0){
				mDrawable.draw(canvas);
			}
		}
	}

	/**
	 * Passing null is accepted: draw then returns at once and the getters fall back to
	 * TRANSPARENT, -1 and not stateful. invalidateSelf asks the host to redraw with the new
	 * content.
	 */
	public void setDrawable(@Nullable Drawable d) {
		if (mDrawable != null) {
			mDrawable.setCallback(null);
		}

		mDrawable = d;

		if (d != null) {
			d.setVisible(isVisible(), true);
			d.setState(getState());
			d.setLevel(getLevel());
			d.setBounds(getBounds());
		}
		invalidateSelf();
	}

	@Override
	public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
		if (mDrawable != null)
			mDrawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		if (mDrawable != null)
			mDrawable.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return mDrawable != null ? mDrawable.getOpacity() : PixelFormat.TRANSPARENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return mDrawable != null ? mDrawable.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return mDrawable != null ? mDrawable.getIntrinsicHeight() : -1;
	}

	@Override
	public boolean isStateful() {
		return (mDrawable != null && mDrawable.isStateful());
	}

	/**
	 * Forwards the state only to a stateful wrapped drawable and reapplies the current bounds when
	 * that changes it. The result tells setState callers whether anything changed, and it is false
	 * when nothing is wrapped.
	 */
	@Override
	protected boolean onStateChange(int[] state) {
		boolean changed = false;
		if (mDrawable != null && mDrawable.isStateful()) {
			changed = mDrawable.setState(state);
			if (changed) {
				onBoundsChange(getBounds());
			}
		}
		return changed;
	}
}
