package com.alsavo.imwidget.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 会话消息列表的 Adapter，可设置群聊中是否显示群昵称（由 DDGroupDetailFragment 的开关决定）。
 */
public class DDMessageListAdapter extends MessageListAdapter {
    private boolean mShowGroupNickName;

    public DDMessageListAdapter(Context context) {
        super(context);
    }

    public void setShowGroupNickName(boolean showGroupNickName) {
        this.mShowGroupNickName = showGroupNickName;
    }

    public boolean isShowGroupNickName() {
        return mShowGroupNickName;
    }
}
