/*
 * A single callback hands the chosen place's POI data to the listener.
 */
package com.alsavo.widget.locator.callback;

import com.alsavo.map.bean.DDPoiInfoBean;

/**
 * 地点搜索：选中一条搜索结果
 */
public interface OnSearchItemListener {
	void onSearch(DDPoiInfoBean poiInfo);
}
