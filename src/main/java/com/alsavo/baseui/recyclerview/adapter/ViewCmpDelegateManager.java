/*
 * Holds ViewCmpDelegates by view type for an adapter. getViewCmpType picks the type for an item,
 * getViewCmpDelegate maps that type back to its delegate for view creation, and convert binds with
 * the accepting delegate. Each search walks keys in ascending order, so the lowest accepting key
 * wins.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.support.v4.util.SparseArrayCompat;

import com.alsavo.baseui.recyclerview.DDRViewHolder;

/**
 * 按 viewType 保存 ViewCmpDelegate; 一项的类型是第一个 isForViewType 为 true 的 delegate 的 key.
 */
public class ViewCmpDelegateManager<T> {
    private SparseArrayCompat<ViewCmpDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getViewCmpDelegateCount() {
        return delegates.size();
    }

    /**
     * 类型为当前 delegate 的个数, 已被占用时顺延
     */
    public ViewCmpDelegateManager<T> addDelegate(ViewCmpDelegate<T> delegate) {
        // Example: keys {0, 2} give a count of 2, which is taken, so the delegate is stored under
        // 3.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public ViewCmpDelegateManager<T> addDelegate(int viewType, ViewCmpDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ViewCmpDelegate is already registered for the viewType = " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getViewCmpType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ViewCmpDelegate added that matches position=" + position + " in data source");
    }

    /**
     * Repeats getViewCmpType's search, so binding uses the delegate that chose the type when
     * isForViewType answers the same both times; no match throws.
     */
    public void convert(DDRViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ViewCmpDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ViewCmpDelegate added that matches position=" + position + " in data source");
    }

    /**
     * An unknown view type returns null.
     */
    public ViewCmpDelegate<T> getViewCmpDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
