/*
 * A ListViewLayout whose list is a ScaleListView, so the scale setters can be reached through
 * getListView.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表为 ScaleListView 的 ListViewLayout
 */
public class ScaleListViewLayout extends ListViewLayout {

	public ScaleListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected XListView createListView(Context context) {
		// This is called from the parent's constructor.
		return new ScaleListView(context);
	}

	@Override
	public ScaleListView getListView() {
		return (ScaleListView) mListView;
	}
}
