/*
 * Titles a chat-room conversation with the given title, or a fixed default label when that title
 * is null or empty; no detail screen opens.
 */
package com.alsavo.imwidget.handler;

import android.app.Activity;
import android.text.TextUtils;

public class DDChatRoomActionbarHandler implements ConversationActionbarHandler {
    @Override
    public void setActionBar(ActionBarProxy proxy, String title, String targetId) {
        proxy.setTitle(TextUtils.isEmpty(title) ? "聊天室" : title);
    }

    @Override
    public void enterDetailActivity(Activity activity) {
        //聊天室没有详情页
    }
}
