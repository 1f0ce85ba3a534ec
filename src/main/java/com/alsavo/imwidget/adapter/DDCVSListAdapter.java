/*
 * Extends Rong's conversation list adapter and adjusts each row after the default binding: the
 * portrait is reloaded through IMAvatarLoader, and the unread count text is blanked when
 * AvatarStyle says numbers are not shown.
 */
package com.alsavo.imwidget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.imbase.constant.AvatarStyle;
import com.alsavo.imbase.util.IMAvatarLoader;

import io.rong.imkit.R;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表的 Adapter（DDCVSListFragment 用它按位置取会话、查找会话位置）。
 * 头像按 AvatarStyle 显示为圆形或圆角方形；未读提示按页面配置 unread_message_notice_style
 * 为 "number" 时显示数目，否则只显示一个红点。
 */
public class DDCVSListAdapter extends ConversationListAdapter {

    public DDCVSListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // Runs first because the changes below overwrite what it set.
        super.bindView(v, position, data);
        ImageView portrait = (ImageView) v.findViewById(R.id.rc_left);
        // A null icon Uri is passed on as a null string.
        IMAvatarLoader.loadInCVS(mContext, data.getIconUrl() == null ? null : data.getIconUrl().toString(), portrait);
        if (!AvatarStyle.showUnReadNumber()) {
            TextView unread = (TextView) v.findViewById(R.id.rc_unread_message);
            unread.setText("");
        }
    }
}
