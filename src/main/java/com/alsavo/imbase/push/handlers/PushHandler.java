package com.alsavo.imbase.push.handlers;

import android.support.annotation.Nullable;

import com.alsavo.imbase.push.DDNotificationMessage;

/**
 * 处理一种 DDNotificationMessage 推送。IMPushManager 按注册顺序询问各个处理者。
 */
public interface PushHandler {

    /** 返回 true 表示这条推送归它处理 **/
    boolean handle(DDNotificationMessage pushTxtMsg);

    /** 会话中显示的提示文字，不归它管时返回 null **/
    @Nullable
    String getHintMsg(DDNotificationMessage content);

    /** 处理后是否删除这条消息 **/
    boolean needDeleteMsg(DDNotificationMessage pushTxtMsg);
}
