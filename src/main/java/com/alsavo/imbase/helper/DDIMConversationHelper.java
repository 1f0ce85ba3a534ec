/*
 * Lets the app take over taps and long presses on portraits, messages and links in a conversation
 * screen; each method returns true when it has handled the event itself.
 */
package com.alsavo.imbase.helper;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/** 会话界面的行为回调，返回 true 表示已处理 **/
public interface DDIMConversationHelper extends DDIMHelper {
    boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

    boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

    boolean onMessageClick(Context context, View view, Message message);

    boolean onMessageLinkClick(Context context, String link);

    boolean onMessageLongClick(Context context, View view, Message message);
}
