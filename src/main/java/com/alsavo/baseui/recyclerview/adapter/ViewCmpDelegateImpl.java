/*
 * Returns null for both view sources and accepts every item. A subclass supplies one source plus
 * convert; under the lowest key it catches all items.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.view.View;

import com.alsavo.view.DDViewCmp;

/**
 * ViewCmpDelegate 的默认实现: 子类只重写自己提供的那一种 (View 或组件); 适用于所有项.
 */
public abstract class ViewCmpDelegateImpl<T> implements ViewCmpDelegate<T> {
    @Override
    public View getItemView() {
        return null;
    }

    @Override
    public DDViewCmp getDDViewHolder() {
        return null;
    }

    @Override
    public boolean isForViewType(T item, int position) {
        return true;
    }
}
