/*
 * Wraps a list in a swipe-to-refresh container and turns both the pull gesture and scrolling to
 * the end into calls on one IXListViewListener. A flag blocks repeated load-more calls until
 * loadMoreFinish clears it. refreshFinish stops the refresh spinner.
 */
package com.alsavo.component.widget.input.ui.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alsavo.baseui.listview.IXListViewListener;

/**
 * 下拉刷新、上拉（滑到底部）加载更多的容器，包住一个列表（AbsListView）。
 * 刷新/加载结束后调用 refreshFinish / loadMoreFinish。
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {
	private IXListViewListener mListener;
	private boolean mLoadingMore;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(IXListViewListener listener) {
		mListener = listener;
		// Connects the base class's pull gesture to the listener stored above, so swapping
		// mListener later changes the target.
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
		});
		// Only direct children present at this moment are searched. If the list is added later,
		// load-more is never wired, and any scroll listener the list had before is replaced.
		AbsListView listView = findListView();
		if (listView != null) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Fires when the last visible row reaches the end. For example, first=10,
					// visible=5, total=15 gives 15 >= 15. An empty list never fires, and neither
					// does a list during a refresh or an unfinished load.
					if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
							&& !mLoadingMore && !isRefreshing() && mListener != null) {
						mLoadingMore = true;
						mListener.onLoadMore();
					}
				}
			});
		}
	}

	private AbsListView findListView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
		}
		return null;
	}

	/** 下拉刷新结束 */
	public void refreshFinish() {
		setRefreshing(false);
	}

	/** 加载更多结束 */
	public void loadMoreFinish() {
		// Until this is called, reaching the end again does not request more.
		mLoadingMore = false;
	}
}
