/*
 * Lets callers register a scroll listener whose callbacks receive this list typed as
 * PLA_AbsListView instead of AbsListView.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 列表滚动回调以本列表 (而不是 AbsListView) 为参数的 XListView
 */
public abstract class PLA_AbsListView extends XListView {

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(final OnScrollListener l) {
		// The adapter goes through XListView's override, which stores it as its own scroll
		// listener, so XListView's auto-load keeps working. Passing null clears the listener.
		super.setOnScrollListener(l == null ? null : new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				l.onScrollStateChanged(PLA_AbsListView.this, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				l.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
