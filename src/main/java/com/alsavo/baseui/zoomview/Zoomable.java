package com.alsavo.baseui.zoomview;

import android.support.v7.widget.ScrollListener;

/**
 * 列表第一项的可拉伸头部: 收到列表的触摸事件来拉伸, 通过 ScrollableView 回弹
 */
public interface Zoomable extends TouchEventListener, ScrollListener {
}
