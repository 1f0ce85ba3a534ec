/*
 * Claims only pushes whose action is APPLY_ADD_FRIEND, parses their data JSON into an
 * ApplyAddFriendPush and stores it through IMDB as a one-item list.
 */
package com.alsavo.imbase.push.handlers;

import android.support.annotation.Nullable;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.push.DDNotificationMessage;
import com.alsavo.imbase.push.IMPushAction;

import java.util.Collections;

/**
 * 好友申请推送 APPLY_ADD_FRIEND，data 为 {id, nick_name, avatar, message}：存入好友申请表（新的朋友）。
 */
public class ApplyAddFriendPushHandler implements PushHandler {

    @Override
    public boolean handle(DDNotificationMessage pushTxtMsg) {
        // Any other action returns false, meaning this push is not handled here.
        if (!IMPushAction.APPLY_ADD_FRIEND.equals(pushTxtMsg.action)) {
            return false;
        }
        ApplyAddFriendPush push = DDJsonUtils.parseBean(pushTxtMsg.data, ApplyAddFriendPush.class);
        // A null parse result skips storing but still returns true, so a malformed payload counts
        // as handled.
        if (push != null) {
            IMDB.insertOrReplaceApplyAddFriendPush(Collections.singletonList(push));
        }
        return true;
    }

    @Nullable
    @Override
    public String getHintMsg(DDNotificationMessage content) {
        // No hint text is shown for this push.
        return null;
    }

    @Override
    public boolean needDeleteMsg(DDNotificationMessage pushTxtMsg) {
        // Every push of this handler is deleted after handling.
        return true;
    }
}
