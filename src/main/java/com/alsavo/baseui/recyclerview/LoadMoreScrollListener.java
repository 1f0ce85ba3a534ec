/*
 * Calls the subclass's loadMore when scrolling stops with the last adapter position on screen.
 */
package com.alsavo.baseui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 列表停止滚动时, 如果最后一项已经可见就调用 loadMore.
 * 判断放在 onScrollStateChanged 中, 子类重写 onScrolled 不影响加载更多.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public abstract void loadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checked only on the change to IDLE, so a fling reports once when it stops rather than on
        // every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int itemCount = layoutManager.getItemCount();
            // itemCount > 0 is needed because an empty list reports NO_POSITION (-1), and -1 >= 0
            // - 1 would otherwise fire loadMore.
            if (itemCount > 0 && getLastVisiblePosition(layoutManager) >= itemCount - 1) {
                loadMore();
            }
        }
    }

    static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Returns one position per span, and the largest wins: [7, 9] gives 9. Other layout
            // managers yield NO_POSITION, so they never trigger a load.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }
}
