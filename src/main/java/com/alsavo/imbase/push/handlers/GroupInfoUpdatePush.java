/*
 * Serves both as the JSON bean for a group-info-update push and as the handler for that action.
 * handle parses the data into a new instance of this class. When the group id and icon are present
 * and the group exists in the local IMDB, it refreshes RongIM's cached group info with the local
 * name and the pushed icon. The message is claimed for this action whether or not that refresh
 * happens, and it is always deleted.
 */
package com.alsavo.imbase.push.handlers;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.push.DDNotificationMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class GroupInfoUpdatePush implements PushHandler {

    public static final String ACTION = "GROUP_INFO_UPDATE";

    public String group_id;

    public String name;
    public String icon;
    public String announcement;
    public boolean need_invite_confirm;

    public String getIcon() {
        // Maps a null icon to "" so the emptiness check and Uri.parse below never see null.
        return icon == null ? "" : icon;
    }

    @Override
    public boolean handle(DDNotificationMessage pushTxtMsg) {
        boolean success = true;
        if (pushTxtMsg.action.equals(ACTION)) {// 群信息修改
            GroupInfoUpdatePush groupInfo = DDJsonUtils.parseBean(pushTxtMsg.data, GroupInfoUpdatePush.class);
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.group_id) && !TextUtils.isEmpty(groupInfo.getIcon())) {
                IMGroup imGroup = IMDB.findIMGroup(groupInfo.group_id);
                if (imGroup != null) {
                    Group group = new Group(groupInfo.group_id, imGroup.name, Uri.parse(groupInfo.getIcon()));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }
            }
        } else {
            success = false;
        }

        return success;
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
