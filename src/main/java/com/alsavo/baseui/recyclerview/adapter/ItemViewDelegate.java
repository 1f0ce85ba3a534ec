package com.alsavo.baseui.recyclerview.adapter;

import android.view.View;

import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.recyclerview.DDRViewHolder;

/**
 * MultiItemTypeAdapter 的一种项: getItemView 返回普通 View, 返回 null 时用 getDDViewHolder 的列表项.
 */
public interface ItemViewDelegate<T> {
    View getItemView();

    ViewHolder getDDViewHolder();

    boolean isForViewType(T item, int position);

    void convert(DDRViewHolder holder, T t, int position);
}
