/*
 * PagerAdapter whose pages are plain Views. destroyItem detaches a page into a list, and
 * instantiateItem hands the most recently recycled page to getView as convertView. getItemPosition
 * forces every page to be rebuilt through that cycle.
 */
package com.alsavo.component.layout.component.view.slider.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面 View 的 PagerAdapter：移除的页面放入缓存，下一页 getView 时作为 convertView 传回
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final List<View> mRecycled = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Last in, first out; null when nothing has been recycled yet.
		View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
		View view = getView(position, convertView, container);
		// getView may return a view still attached elsewhere, so it is detached before adding.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mRecycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 数据变化后重建全部页面 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
