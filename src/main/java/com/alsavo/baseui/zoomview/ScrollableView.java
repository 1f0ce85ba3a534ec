package com.alsavo.baseui.zoomview;

/**
 * 可被拉伸头部驱动回弹的滚动视图 (DDRecyclerView)
 */
public interface ScrollableView {
    int getScrollY();

    /**
     * 从 (startX, startY) 开始, 在 duration 毫秒内滚动 (dx, dy), 过程中的 Y 值回调给 ScrollListener.onGetCurrY
     */
    void requestScroll(int startX, int startY, int dx, int dy, int duration);
}
