/*
 * ViewPager that, when its height is not fixed, measures every page with unbounded height and
 * takes the tallest page as its own exact height.
 */
package com.alsavo.app.view.cmp.navigator.slide.ceramic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页图标格的 ViewPager：高度不定时取最高一页的高度（页面是若干行图标）
 */
public class DDViewPagerSlideCeramic extends ViewPager {
	public DDViewPagerSlideCeramic(Context context) {
		super(context);
	}

	public DDViewPagerSlideCeramic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A fixed EXACTLY height from the parent is kept as given, and only wrap-style specs go
		// through the scan.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// An UNSPECIFIED height lets each page report its full content height; for
				// example, pages of 120 and 180 px yield an exact spec of 180.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// With no children the pager measures to height 0.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
