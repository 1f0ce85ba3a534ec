/*
 * Holds the fields of a group-nickname-update push and, as a handler, claims only that action,
 * offers no hint text and always has the claimed message deleted.
 */
package com.alsavo.imbase.push.handlers;

import android.support.annotation.Nullable;

import com.alsavo.imbase.push.DDNotificationMessage;

public class GroupMyNickNameUpdatePush implements PushHandler {
    public static final String ACTION = "GROUP_MY_NICK_NAME_UPDATE";
    public String group_id;
    public String user_id;
    public String group_nick_name;

    @Override
    public boolean handle(DDNotificationMessage pushTxtMsg) {
        // handle does not parse the data into these fields; it only claims the action.
        return pushTxtMsg.action.equals(ACTION);
    }

    @Nullable
    @Override
    public String getHintMsg(DDNotificationMessage content) {
        return null;
    }

    @Override
    public boolean needDeleteMsg(DDNotificationMessage pushTxtMsg) {
        return true;
    }
}
