/*
 * A LinearLayoutManager that logs an IndexOutOfBoundsException raised while laying out children
 * and abandons that pass instead of crashing. Children that have no params of their own get full
 * width.
 */
package com.alsavo.baseui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alsavo.base.log.DDLog;

/**
 * 数据在布局过程中被改动时, RecyclerView 会抛出 IndexOutOfBoundsException;
 * 这里记录下来, 等下一次布局使用新数据.
 * 列表项 (没有布局参数时) 占满列表的宽度.
 */
public class DDLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "DDLinearLayoutManager";

    public DDLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Used for item views that have no LayoutParams yet, for example views inflated with a
        // null parent.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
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
