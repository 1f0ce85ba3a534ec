/*
 * Runs the "fly to cart" effect for a shop button. animForShopCart puts a temporary image view in
 * the parent FrameLayout and moves it along a quadratic curve from the shop button to the cart
 * icon. It then removes the image and pulses the cart larger. animReverseForShopCart flies the
 * other way, from the cart icon to the button, and then pulses the cart smaller. Both methods turn
 * window coordinates into positions relative to the parent and animate only the temporary view's
 * translation.
 */
package com.alsavo.baseui.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavo.baseui.extend.shopbutton.customeview.DDShopButtonViewLayout;

public class DDAnimatorUtils {
	
	/**
	 * The ball is added with plain layout params at the parent's top-left, so its translation
	 * equals its position inside the parent. The parent must be a FrameLayout that contains both
	 * views on screen.
	 */
	public static void animForShopCart(Context context, final FrameLayout parent, final DDShopButtonViewLayout originView, final ImageView targetView) {
		final int[] parentCoorinate = new int[2];
		final int[] originCoorinate = new int[2];
		final int[] targetCoorinate = new int[2];
		final float[] mCurrentPosition = new float[2];
		final ImageView ballView = new ImageView(context);
		ballView.setImageDrawable(originView.getmAddBitmap());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(originView.getmAddBitmap().getIntrinsicWidth(), originView.getmAddBitmap().getIntrinsicHeight());
		parent.addView(ballView, params);

		// Every location is read in window space and the parent's offset is subtracted below, so
		// the path is built in the parent's own coordinates.
		parent.getLocationInWindow(parentCoorinate);
		originView.getLocationInWindow(originCoorinate);
		if (targetView != null) {
			targetView.getLocationInWindow(targetCoorinate);
		} else {
			// With no target view, the ball flies to this fixed window point and no pulse follows.
			targetCoorinate[0] = 20;
			targetCoorinate[1] = 1500;
		}
		if (originView.getCount() > 0) {
			// When the button already has a count, the start point is shifted right by the
			// button's circle gap.
			originCoorinate[0] += originView.getGapBetweenCircle();
		}
		// Start is the middle of the ball's size placed at the button's top-left. params.width / 2
		// is integer division, so an odd width of 45 adds 22.
		float startX = originCoorinate[0] - parentCoorinate[0] + params.width / 2;
		float startY = originCoorinate[1] - parentCoorinate[1] + params.height / 2;
		// The end x is 80% of the way across the target's width, and the end y is the target's top
		// edge.
		float endX = targetCoorinate[0] - parentCoorinate[0] + (targetView != null ? targetView.getWidth() * 0.8f : 0);
		float endY = targetCoorinate[1] - parentCoorinate[1];

		Path path = new Path();
		path.moveTo(startX, startY);
		// The control point has the midpoint x and the start y, so the ball leaves level and then
		// bends toward the target. Example: start (100, 200) and end (300, 50) give control (200,
		// 200).
		path.quadTo((startX + endX) / 2, startY, endX, endY);
		final PathMeasure mPathMeasure = new PathMeasure(path, false);

		// The animator runs over the path's arc length, not over time fractions. With a linear
		// interpolator this makes the ball move at a steady speed along the curve for 400 ms.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
		valueAnimator.setDuration(400);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// getPosTan writes the point at this distance into mCurrentPosition. That point
				// becomes the ball's translation in parent coordinates.
				float value = (Float) animation.getAnimatedValue();
				// 获取当前点坐标封装到mCurrentPosition
				mPathMeasure.getPosTan(value, mCurrentPosition, null);
				// 移动图标
				ballView.setTranslationX(mCurrentPosition[0]);
				ballView.setTranslationY(mCurrentPosition[1]);
			}
		});
		valueAnimator.start();
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The temporary ball is removed once the flight ends, so repeated taps do not
				// leave views behind in the parent.
				parent.removeView(ballView);
				if (targetView != null) {
					startShopCartAnimator(targetView);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	private static void startShopCartAnimator(ImageView targetView) {
		// Both axes scale 1.0 to 1.25 and back over the same 400 ms, so the cart icon pulses
		// evenly.
		ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 1.25f, 1.0f).setDuration(400).start();
		ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 1.25f, 1.0f).setDuration(400).start();
	}
	
	/**
	 * This mirrors animForShopCart but flies from the cart icon to the shop button, using the
	 * button's delete drawable. A target is required here.
	 */
	public static void animReverseForShopCart(Context context, final FrameLayout parent, final ImageView originView, final DDShopButtonViewLayout targetView) {
		final int[] parentCoorinate = new int[2];
		final int[] originCoorinate = new int[2];
		final int[] targetCoorinate = new int[2];
		final float[] mCurrentPosition = new float[2];
		final ImageView ballView = new ImageView(context);
		ballView.setImageDrawable(targetView.getmDelBitmap());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(targetView.getmDelBitmap().getIntrinsicWidth(), targetView.getmDelBitmap().getIntrinsicHeight());
		parent.addView(ballView, params);

		parent.getLocationInWindow(parentCoorinate);
		originView.getLocationInWindow(originCoorinate);
		
		targetView.getLocationInWindow(targetCoorinate);
		if (targetView.getCount() > 0) {
			// When the button already has a count, the end point is shifted left by the circle
			// gap.
			targetCoorinate[0] -= targetView.getGapBetweenCircle();
		}
		
		float startX = originCoorinate[0] - parentCoorinate[0] + ballView.getWidth() / 2;
		float startY = originCoorinate[1] - parentCoorinate[1] + ballView.getHeight() / 2;
		// The end x is the middle of the shop button's width, and the end y is its top edge.
		float endX = targetCoorinate[0] - parentCoorinate[0] + targetView.getWidth() * 0.5f;
		float endY = targetCoorinate[1] - parentCoorinate[1];

		Path path = new Path();
		path.moveTo(startX, startY);
		path.quadTo((startX + endX) / 2, startY, endX, endY);
		final PathMeasure mPathMeasure = new PathMeasure(path, false);

		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
		valueAnimator.setDuration(400);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				// 获取当前点坐标封装到mCurrentPosition
				mPathMeasure.getPosTan(value, mCurrentPosition, null);
				// 移动图标
				ballView.setTranslationX(mCurrentPosition[0]);
				ballView.setTranslationY(mCurrentPosition[1]);
			}
		});
		valueAnimator.start();
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				parent.removeView(ballView);
				// Unlike the forward flight, this always pulses the cart, which is the origin
				// here, and it shrinks to 0.75.
				reverseShopCartAnimator(originView);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}
	
	private static void reverseShopCartAnimator(ImageView targetView) {
		ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.75f, 1.0f).setDuration(400).start();
		ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.75f, 1.0f).setDuration(400).start();
	}

}
