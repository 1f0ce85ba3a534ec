/*
 * Doubles as the JSON bean for a group-members-join push and as its handler. DDNotificationMessage
 * parses the push data into this class, calls getHandledPushInfo to render a join notice and
 * stores the result as the message data. The handler methods then show that rendered text as the
 * hint and delete the message when it is empty.
 */
package com.alsavo.imbase.push.handlers;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.push.DDNotificationMessage;

import java.util.List;

public class GroupMembersJoinPush implements PushHandler {

    private static final String TAG = "GroupMembersJoinPush";

    public static final String ACTION = "GROUP_MEMBERS_JOIN";

    public String group_id;

    public List<UserBean> users;

    public UserBean invite_user;

    public static class UserBean {
        public String id;
        public String nick_name;
    }

    @Override
    public boolean handle(DDNotificationMessage pushTxtMsg) {
        return pushTxtMsg.action.equals(ACTION);
    }

    @Nullable
    @Override
    public String getHintMsg(DDNotificationMessage msg) {
        return msg.action.equals(ACTION) ? msg.data : null;
    }

    @Override
    public boolean needDeleteMsg(DDNotificationMessage pushTxtMsg) {
        // Empty data covers both a failed parse (null) and the "" returned when the inviter is
        // among the invited users.
        return TextUtils.isEmpty(pushTxtMsg.data);
    }

    private String getInviteName() {
        // When the current user is the inviter, "你" is shown; anyone else gets the locally known
        // display name, or the pushed nick_name when no member record is found.
        return DDIMContext.userId().equals(invite_user.id) ? "你" : getMemberName(invite_user.id, invite_user.nick_name) ;
    }

    private String getMemberName(String targetId, String defaultValue) {
        DDMemberBean memberBean = DDMemberManager.getUserById(targetId, false);
        return memberBean != null ? memberBean.getShowName() : defaultValue;
    }

    private String getInvitedNames() {
        StringBuilder sb = new StringBuilder();
        // Names are joined with " 、", so users A and B give "A 、B".
        for (int i = 0; i < users.size(); i++) {
            UserBean user = users.get(i);
            sb.append(getMemberName(user.id, user.nick_name));
            if (i < users.size() - 1) {
                sb.append(" 、");
            }
        }

        return sb.toString();
    }

    @WorkerThread
    public String getHandledPushInfo() {
        String invitedNames = getInvitedNames();
        String inviteName = getInviteName();
        // The notice is empty when the inviter is one of the invited users.
        for (UserBean user : users) {
            if (TextUtils.equals(user.id, invite_user.id)) {
                return "";
            }
        }

        // Example: inviter X and users A and B give "X 邀请 A 、B加入了群聊".
        return inviteName + " 邀请 " + invitedNames + "加入了群聊";
    }
}
