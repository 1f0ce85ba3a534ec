/*
 * Horizontal, centred row of ImageViews that mirrors a ViewPager's page. setViewPager registers
 * this view as the page listener and builds one icon per indicator count from the
 * IconPagerAdapter. Each onPageSelected then repaints the icons so only the selected one shows the
 * selected drawable. Call notifyDataSetChanged again after the adapter's count changes to rebuild
 * the row.
 */
package com.alsavo.component.layout.component.view.slider.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播图的图标指示器：每页一个图标，当前页（页码按图标个数取余）显示选中图。
 * ViewPager 的 adapter 须实现 IconPagerAdapter。
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	/**
	 * Only written by setCurrentItem; holds the icon index last marked selected.
	 */
	private int mSelectedIndex;

	public IconPageIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(ViewPager viewPager) {
		// Re-attaching the same pager does nothing, so the listener is never registered twice.
		if (mViewPager == viewPager) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// The new pager must already have an adapter, or this throws before any state changes.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	private IconPagerAdapter getIconAdapter() {
		if (mViewPager == null) {
			return null;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
	}

	/** 按 adapter 的图标个数重建图标 */
	public void notifyDataSetChanged() {
		removeAllViews();
		IconPagerAdapter iconAdapter = getIconAdapter();
		// A pager whose adapter is not an IconPagerAdapter leaves the row empty.
		if (iconAdapter == null) {
			return;
		}
		int count = iconAdapter.getIndicatorCount();
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(getContext());
			// A non-positive width or height falls back to WRAP_CONTENT.
			LayoutParams lp = new LayoutParams(iconAdapter.getIconWidth() > 0 ? iconAdapter.getIconWidth() : LayoutParams.WRAP_CONTENT,
					iconAdapter.getIconHeight() > 0 ? iconAdapter.getIconHeight() : LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.leftMargin = iconAdapter.getSpace();
			}
			addView(view, lp);
		}
		setCurrentItem(mViewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		IconPagerAdapter iconAdapter = getIconAdapter();
		int count = getChildCount();
		if (iconAdapter == null || count == 0) {
			return;
		}
		// The icon count may be smaller than the page count; for example, item 7 with 3 icons
		// selects icon 1.
		mSelectedIndex = item % count;
		for (int i = 0; i < count; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(i == mSelectedIndex
					? iconAdapter.getSelectedDrawable() : iconAdapter.getNormalDrawable());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
