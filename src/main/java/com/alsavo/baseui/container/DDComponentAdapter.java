/*
 * Adapter base that uses the position itself as both the item and its id, leaving the count and
 * the views to subclasses.
 */
package com.alsavo.baseui.container;

import android.widget.BaseAdapter;

/**
 * 组件列表的适配器: 子类给出 getCount 和 getView, 项本身由页面的解析器提供.
 */
public abstract class DDComponentAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
