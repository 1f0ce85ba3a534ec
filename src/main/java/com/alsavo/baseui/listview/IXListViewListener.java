/*
 * A callback for a pull-down refresh and for a load of the next page.
 */
package com.alsavo.baseui.listview;

/**
 * 下拉刷新 / 上拉加载更多的回调
 */
public interface IXListViewListener {
	void onRefresh();

	void onLoadMore();
}
