/*
 * A callback that gives a list item its current scale, from 0 to 1.
 */
package com.alsavo.baseui.listview;

/**
 * ScaleListView 中的列表项在滚动时收到自己的缩放比例 (0 ~ 1)
 */
public interface IScaleItemEvent {
	void onItemScale(float scale);
}
