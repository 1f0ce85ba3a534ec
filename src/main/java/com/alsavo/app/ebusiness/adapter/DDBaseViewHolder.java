package com.alsavo.app.ebusiness.adapter;

import android.view.View;

/**
 * 列表条目的ViewHolder基类：持有条目的根View
 */
public abstract class DDBaseViewHolder {
    public final View itemView;

    public DDBaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
