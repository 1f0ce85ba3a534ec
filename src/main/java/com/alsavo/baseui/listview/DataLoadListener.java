package com.alsavo.baseui.listview;

/**
 * 列表的加载回调: isRefresh 为 true 时从第一页重新加载, false 时加载下一页
 */
public interface DataLoadListener<T> {
	void onLoadData(T listView, boolean isRefresh);
}
