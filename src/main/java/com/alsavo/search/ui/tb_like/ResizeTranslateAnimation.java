/*
 * Animates a view's layout width and height and its X and Y together, blending linearly from start
 * values captured at construction to the given targets.
 */
package com.alsavo.search.ui.tb_like;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 把视图从当前的宽高与位置渐变到目标宽高与位置（搜索框放大动画）。
 * 反向播放时（ReverseInterpolator）从目标回到起点。
 */
public class ResizeTranslateAnimation extends Animation {
	private final View view;
	private final int fromWidth;
	private final int fromHeight;
	private final float fromX;
	private final float fromY;
	private final int toWidth;
	private final int toHeight;
	private final float toX;
	private final float toY;

	public ResizeTranslateAnimation(View view, int toWidth, int toHeight, int toX, int toY) {
		this.view = view;
		// The start size comes from the layout params, so they must hold pixel values; a change
		// made after construction is not seen.
		this.fromWidth = view.getLayoutParams().width;
		this.fromHeight = view.getLayoutParams().height;
		this.fromX = Util.getX(view);
		this.fromY = Util.getY(view);
		this.toWidth = toWidth;
		this.toHeight = toHeight;
		this.toX = toX;
		this.toY = toY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: a width going from 100 to 300 at time 0.5 gives 200; the int cast drops
		// fractions.
		view.getLayoutParams().width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
		view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
		Util.setX(view, fromX + (toX - fromX) * interpolatedTime);
		Util.setY(view, fromY + (toY - fromY) * interpolatedTime);
		// Changing layout params alone doesn't re-layout the view, so each frame requests it.
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
