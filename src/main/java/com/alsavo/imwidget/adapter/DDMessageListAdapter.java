/*
 * Hides the sender title above each group message unless setShowGroupNickName(true) was called;
 * other conversation types keep the superclass binding as is.
 */
package com.alsavo.imwidget.adapter;

import android.content.Context;
import android.view.View;

import io.rong.imkit.R;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * 会话消息列表的 Adapter。群聊中消息上方的成员昵称只在“显示群成员昵称”打开时显示
 * （开关在 DDGroupDetailFragment，存于 IMGroupOptConfig）。
 */
public class DDMessageListAdapter extends MessageListAdapter {
    /**
     * Starts false, so group titles stay hidden until the caller turns nicknames on.
     */
    private boolean mShowGroupNickName;

    public DDMessageListAdapter(Context context) {
        super(context);
    }

    public void setShowGroupNickName(boolean showGroupNickName) {
        this.mShowGroupNickName = showGroupNickName;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // The superclass binds first, so setting rc_title to GONE afterwards overrides whatever
        // visibility it chose.
        super.bindView(v, position, data);
        if (data.getConversationType() == Conversation.ConversationType.GROUP && !mShowGroupNickName) {
            v.findViewById(R.id.rc_title).setVisibility(View.GONE);
        }
    }
}
