/*
 * A StaggeredGridLayoutManager whose onLayoutChildren logs an IndexOutOfBoundsException and skips
 * that layout pass rather than throwing. Other exceptions still propagate.
 */
package com.alsavo.baseui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.alsavo.base.log.DDLog;

/**
 * 瀑布流布局; 数据在布局过程中被改动时记录 IndexOutOfBoundsException, 等下一次布局.
 */
public class DDStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private static final String TAG = "DDStaggeredGridLayoutManager";

    public DDStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DDLog.e(TAG, "onLayoutChildren", e.getMessage());
        }
    }
}
