/*
 * Called with a message before it is sent and after the send attempt, the latter also with the
 * RongIM error code; each returns a boolean.
 */
package com.alsavo.imbase.helper;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/** 消息发送前后的回调 **/
public interface DDIMSendMessageHelper extends DDIMHelper {
    boolean onMessageSend(Context context, Message message);

    boolean onMessageSent(Context context, Message message, RongIM.SentMessageErrorCode errorCode);
}
