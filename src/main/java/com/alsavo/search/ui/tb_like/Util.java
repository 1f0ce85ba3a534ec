/*
 * Package-private helpers for the tb_like animations that wrap View's float position and alpha
 * properties and build an alpha animation.
 */
package com.alsavo.search.ui.tb_like;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 搜索框动画用的视图位置、透明度小工具
 */
class Util {

	static float getX(View view) {
		return view.getX();
	}

	static float getY(View view) {
		return view.getY();
	}

	static void setX(View view, float x) {
		view.setX(x);
	}

	static void setY(View view, float y) {
		view.setY(y);
	}

	static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	/**
	 * 透明度动画，结束后保持终值
	 */
	static Animation alphaAnim(long duration, float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		// Without fill-after, the view snaps back to its original alpha once the animation ends.
		animation.setFillAfter(true);
		return animation;
	}
}
