/*
 * Adapts DiffUtil's index-based callback to element comparisons. CommonDiffHelper stores the old
 * and new lists with setData, and each override looks up the two elements by index and passes them
 * to the subclass's element methods.
 */
package com.alsavo.baseui.recyclerview.utils;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * DiffUtil.Callback 的按元素版本: 子类只比较两个元素, 列表由 CommonDiffHelper 设置.
 */
public abstract class CommonDiffCallback<T> extends DiffUtil.Callback {
    private List<T> mOldData;
    private List<T> mNewData;

    /**
     * Must be called before each diff; DiffUtil only asks for indexes below the list sizes
     * reported here.
     */
    void setData(List<T> oldData, List<T> newData) {
        mOldData = oldData;
        mNewData = newData;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return mOldData != null ? mOldData.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewData != null ? mNewData.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(mOldData.get(oldItemPosition), mNewData.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(mOldData.get(oldItemPosition), mNewData.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return getChangePayload(mOldData.get(oldItemPosition), mNewData.get(newItemPosition));
    }

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);

    /**
     * 局部刷新的数据, null 表示整项刷新
     */
    protected Object getChangePayload(T oldItem, T newItem) {
        return null;
    }
}
