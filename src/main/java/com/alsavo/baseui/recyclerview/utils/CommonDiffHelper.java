/*
 * Runs DiffUtil between the stored previous list and a copy of the new one, then applies the
 * result to the adapter.
 */
package com.alsavo.baseui.recyclerview.utils;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住适配器上一次显示的数据; updateData 把新数据和它比较, 只通知变化的项, 然后记住新数据.
 */
public class CommonDiffHelper<T> {
    private RecyclerView.Adapter mAdapter;
    private CommonDiffCallback<T> mCallback;
    private List<T> mOldData = new ArrayList<>();

    public CommonDiffHelper(RecyclerView.Adapter adapter, CommonDiffCallback<T> callback) {
        mAdapter = adapter;
        mCallback = callback;
    }

    public void updateData(List<T> newData) {
        // The copy keeps later changes to the caller's list out of the next comparison. Null
        // becomes empty, and the first call compares against an empty list, so every item arrives
        // as an insert.
        List<T> snapshot = newData != null ? new ArrayList<>(newData) : new ArrayList<T>();
        mCallback.setData(mOldData, snapshot);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(mCallback);
        mOldData = snapshot;
        result.dispatchUpdatesTo(mAdapter);
    }
}
