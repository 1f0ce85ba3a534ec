package com.alsavo.baseui.recyclerview.adapter;

import android.view.View;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.view.DDViewCmp;

/**
 * MultiViewCmpTypeAdapter 的一种项: getItemView 返回普通 View, 返回 null 时用 getDDViewHolder 的组件.
 */
public interface ViewCmpDelegate<T> {
    View getItemView();

    DDViewCmp getDDViewHolder();

    boolean isForViewType(T item, int position);

    void convert(DDRViewHolder holder, T t, int position);
}
