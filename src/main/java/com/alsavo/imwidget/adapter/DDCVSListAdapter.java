package com.alsavo.imwidget.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表的 Adapter（DDCVSListFragment 用它按位置取会话、查找会话位置）。
 */
public class DDCVSListAdapter extends ConversationListAdapter {

    public DDCVSListAdapter(Context context) {
        super(context);
    }
}
