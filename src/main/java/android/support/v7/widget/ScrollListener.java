/*
 * Implementers keep the ScrollableView from the first call and act on it for each later Y value.
 */
package android.support.v7.widget;

import com.alsavo.baseui.zoomview.ScrollableView;

/**
 * DDRecyclerView 的回弹滚动监听：先拿到可滚动视图，滚动中收到当前 Y 值
 */
public interface ScrollListener {

    void setScrollableView(ScrollableView scrollableView);

    void onGetCurrY(int currY);
}
