package com.alsavo.search.ui.tb_like;

import android.view.animation.Interpolator;

/**
 * 反向插值：让动画从终点播放回起点
 */
public class ReverseInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		// Input 0 gives 1, 0.5 gives 0.5 and 1 gives 0, which runs time backwards.
		return Math.abs(input - 1f);
	}
}
