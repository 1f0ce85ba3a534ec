/*
 * Lets the app handle taps and long presses on conversation list rows and portraits; the portrait
 * methods get only the conversation type and target id, not the whole UIConversation.
 */
package com.alsavo.imbase.helper;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/** 会话列表的行为回调，返回 true 表示已处理 **/
public interface DDIMConversationListHelper extends DDIMHelper {
    boolean onConversationClick(Context context, View view, UIConversation conversation);

    boolean onConversationLongClick(Context context, View view, UIConversation conversation);

    boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

    boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);
}
