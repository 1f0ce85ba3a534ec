/*
 * Titles a one-to-one conversation with the best name found for the target user and always sets a
 * contacts icon on the right. The target id is saved so enterDetailActivity can open the chat
 * detail screen for it; setActionBar must run before that call.
 */
package com.alsavo.imwidget.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.activity.DDChatDetailActivity;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class DDPrivateActionbarHandler implements ConversationActionbarHandler {
    private String mTargetId;

    @Override
    public void setActionBar(ActionBarProxy proxy, String title, String targetId) {
        mTargetId = targetId;
        proxy.setRightIcon(R.drawable.dd_chat_contacts_2x);
        DDMemberBean memberBean = DDMemberManager.getUserById(targetId, false);
        if (memberBean != null) {
            proxy.setTitle(memberBean.getShowName());
            return;
        }

        // Lookup order is the member manager, then the given title, then (for the literal title
        // "null") the Rong user cache; otherwise the target id is shown.
        if (TextUtils.isEmpty(title)) {
            proxy.setTitle(targetId);
        } else {
            // The literal text "null" is treated as a missing name, so the Rong user cache is
            // checked for the target id.
            if (TextUtils.equals(title, "null")) {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (userInfo != null) {
                    proxy.setTitle(userInfo.getName());
                    return;
                }
            }
            // Reached with a non-empty title that is either not "null" or has no cache entry;
            // "null" then falls back to the target id.
            proxy.setTitle(TextUtils.equals(title, "null") ? targetId : title);
        }
    }

    @Override
    public void enterDetailActivity(Activity activity) {
        DDChatDetailActivity.move(activity, mTargetId);
    }
}
