/*
 * Singleton dispatcher that relays IM SDK callbacks to helper objects registered in one shared
 * list. Each nested listener or provider class walks that list on the single instance and forwards
 * the call to helpers implementing the matching DDIMHelper subtype. Methods that return a boolean
 * or a value stop at the first matching helper and return its result, falling back to false or
 * null when none match. The void methods for group members, location and connection call every
 * matching helper in registration order. The list starts null, so initIMHelpers must run before
 * any registration or callback.
 */
package com.alsavo.imbase;

import android.content.Context;
import android.view.View;

import com.alsavo.imbase.helper.DDIMConnectHelper;
import com.alsavo.imbase.helper.DDIMConversationHelper;
import com.alsavo.imbase.helper.DDIMConversationListHelper;
import com.alsavo.imbase.helper.DDIMDispatchMsgHelper;
import com.alsavo.imbase.helper.DDIMGroupInfoPvHelper;
import com.alsavo.imbase.helper.DDIMGroupMembersPvHelper;
import com.alsavo.imbase.helper.DDIMGroupUserInfoPvHelper;
import com.alsavo.imbase.helper.DDIMHelper;
import com.alsavo.imbase.helper.DDIMLocationPvHelper;
import com.alsavo.imbase.helper.DDIMSendMessageHelper;
import com.alsavo.imbase.helper.DDIMUserInfoPvHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DDIMProvider {
    /**
     * Created eagerly; the static nested classes reach mImHelpers through this instance rather
     * than through their own state.
     */
    private static final DDIMProvider mImProvider = new DDIMProvider();
    /**
     * Registration order decides which helper wins in first-match callbacks. Duplicates are kept,
     * so a helper added twice is called twice by the void dispatchers.
     */
    private List<DDIMHelper> mImHelpers;

    /**
     * Each listener and provider is created once with the singleton, so every getter hands out the
     * same object on every call.
     */
    private ConnectListener mConnectListener = new ConnectListener();
    private DispatchMsgListener mDispatchMsgListener = new DispatchMsgListener();
    private DDIMGroupInfoProvider mGroupInfoProvider = new DDIMGroupInfoProvider();
    private DDIMUserInfoProvider mUserInfoProvider = new DDIMUserInfoProvider();
    private DDIMGroupUserInfoProvider mGroupUserInfoProvider = new DDIMGroupUserInfoProvider();
    private DDIMLocationProvider mLocationProvider = new DDIMLocationProvider();
    private DDIMGroupMemberProvider mGroupMemberProvider = new DDIMGroupMemberProvider();
    private DDIMConversationListener mConversationListener = new DDIMConversationListener();
    private DDIMConversationListListener mConversationListListener = new DDIMConversationListListener();
    private DDIMSendMessageListener mSendMessageListener = new DDIMSendMessageListener();

    private DDIMProvider() {
    }

    public static DDIMProvider getInstance() {
        return mImProvider;
    }

    // 注册ImHelper之前，需要先初始化一下
    public void initIMHelpers() {
        // Repeated calls keep the existing list and its registrations instead of replacing it.
        if (mImHelpers == null) {
            mImHelpers = new ArrayList<>();
        }
    }

    // 注册辅助类
    public void registerImHelpers(DDIMHelper helper) {
        if (helper != null) {
            // Requires initIMHelpers to have run; otherwise mImHelpers is null and add throws
            // NullPointerException. Null helpers are ignored.
            mImHelpers.add(helper);
        }
    }

    // 取消注册的辅助类
    public void unregisterImHelpers(DDIMHelper helper) {
        if (helper != null) {
            // List.remove drops only the first occurrence, so a helper registered twice stays
            // registered once; removing an unregistered helper changes nothing.
            mImHelpers.remove(helper);
        }
    }

    // 清除所有的辅助类
    public void clearAllImHelpers() {
        // The null check lets this run before initIMHelpers. The list object is kept, so later
        // registrations need no new init call.
        if (mImHelpers != null && mImHelpers.size() > 0) {
            mImHelpers.clear();
        }
    }

    public DDIMConversationListListener getConversationListListener() {
        return mConversationListListener;
    }

    public DDIMConversationListener getConversationListener() {
        return mConversationListener;
    }

    public DDIMGroupMemberProvider getGroupMemberProvider() {
        return mGroupMemberProvider;
    }

    public DDIMLocationProvider getLocationProvider() {
        return mLocationProvider;
    }

    public DDIMGroupUserInfoProvider getGroupUserInfoProvider() {
        return mGroupUserInfoProvider;
    }

    public DDIMUserInfoProvider getUserInfoProvider() {
        return mUserInfoProvider;
    }

    public DDIMGroupInfoProvider getGroupInfoProvider() {
        return mGroupInfoProvider;
    }

    public DispatchMsgListener getDispatchMsgListener() {
        return mDispatchMsgListener;
    }

    public ConnectListener getConnectListener() {
        return mConnectListener;
    }

    public DDIMSendMessageListener getSendMessageListener() {
        return mSendMessageListener;
    }

    /** 消息发送的监听 **/
    public static class DDIMSendMessageListener {
        // 消息发送前
        public boolean onMessageSend(Context context, Message message) {
            // Only the first DDIMSendMessageHelper in registration order is asked. For helpers [A
            // connect, B send, C send], B's result is returned and C is never called. The result
            // is false when no send helper is registered.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMSendMessageHelper) {
                    return DDIMSendMessageHelper.class.cast(helper).onMessageSend(context, message);
                }
            }
            return false;
        }

        // 消息发送后
        public boolean onMessageSent(Context context, Message message, RongIM.SentMessageErrorCode errorCode) {
            // Same first-match rule as onMessageSend; errorCode is forwarded unchanged.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMSendMessageHelper) {
                    return DDIMSendMessageHelper.class.cast(helper).onMessageSent(context, message, errorCode);
                }
            }
            return false;
        }
    }

    /** 会话列表监听 **/
    public static class DDIMConversationListListener {
        // 会话点击事件
        public boolean onConversationClick(Context context, View view, UIConversation conversation) {
            // Each list event is answered by the first DDIMConversationListHelper alone; its
            // boolean is returned as is, and false is returned when none is registered.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationListHelper) {
                    return DDIMConversationListHelper.class.cast(helper).onConversationClick(context, view, conversation);
                }
            }
            return false;
        }

        // 会话长按事件
        public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationListHelper) {
                    return DDIMConversationListHelper.class.cast(helper).onConversationLongClick(context, view, conversation);
                }
            }
            return false;
        }

        // 点击会话头像事件
        public boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId) {
            // The portrait callbacks pass the conversation type and target id through without
            // lookup; the same first-match rule applies.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationListHelper) {
                    return DDIMConversationListHelper.class.cast(helper).onConversationPortraitClick(context, type, targetId);
                }
            }
            return false;
        }

        // 长按会话头像事件
        public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId) {
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationListHelper) {
                    return DDIMConversationListHelper.class.cast(helper).onConversationPortraitLongClick(context, type, targetId);
                }
            }
            return false;
        }
    }

    /** 与会话行为相关的监听 **/
    public static class DDIMConversationListener {
        // 会话中用户头像点击
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
            // Each in-conversation event goes only to the first registered DDIMConversationHelper,
            // and false is returned when there is none.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationHelper) {
                    return DDIMConversationHelper.class.cast(helper).onUserPortraitClick(context, conversationType, user);
                }
            }
            return false;
        }

        // 会话中用户头像长按
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationHelper) {
                    return DDIMConversationHelper.class.cast(helper).onUserPortraitLongClick(context, conversationType, user);
                }
            }
            return false;
        }

        // 会话中消息的点击事件
        public boolean onMessageClick(Context context, View view, Message message) {
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationHelper) {
                    return DDIMConversationHelper.class.cast(helper).onMessageClick(context, view, message);
                }
            }
            return false;
        }

        // 会话处超链接点击事件
        public boolean onMessageLinkClick(Context context, String link) {
            // The link string is forwarded untouched; the handling helper decides what its
            // returned boolean means.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationHelper) {
                    return DDIMConversationHelper.class.cast(helper).onMessageLinkClick(context, link);
                }
            }
            return false;
        }

        // 会话中消息的长按事件
        public boolean onMessageLongClick(Context context, View view, Message message) {
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConversationHelper) {
                    return DDIMConversationHelper.class.cast(helper).onMessageLongClick(context, view, message);
                }
            }
            return false;
        }
    }

    /** 获取群成员 **/
    public static class DDIMGroupMemberProvider {
        public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
            // Unlike the first-match dispatchers, every DDIMGroupMembersPvHelper is called, and
            // each receives the same callback object.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMGroupMembersPvHelper) {
                    DDIMGroupMembersPvHelper.class.cast(helper).getGroupMembers(groupId, callback);
                }
            }
        }
    }

    /** 定位信息的回调接口 **/
    public static class DDIMLocationProvider {
        public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback) {
            // Every DDIMLocationPvHelper is started in registration order with the same callback,
            // not just the first one.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMLocationPvHelper) {
                    DDIMLocationPvHelper.class.cast(helper).onStartLocation(context, callback);
                }
            }
        }
    }

    /** 根据群Id和群成员Id获取群成员信息回调 **/
    public static class DDIMGroupUserInfoProvider {
        public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
            // The first matching helper's value is returned even when it is null; later helpers of
            // the same type are not asked as a fallback.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMGroupUserInfoPvHelper) {
                    return DDIMGroupUserInfoPvHelper.class.cast(helper).getGroupUserInfo(groupId, userId);
                }
            }

            return null;
        }
    }

    /** 获取用户信息回调 **/
    public static class DDIMUserInfoProvider {
        public UserInfo getUserInfo(String userId) {
            // First-match lookup: a null from the first DDIMUserInfoPvHelper is returned directly,
            // and null also results when no such helper exists.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMUserInfoPvHelper) {
                    return DDIMUserInfoPvHelper.class.cast(helper).getUserInfo(userId);
                }
            }

            return null;
        }
    }

    /** 获取群信息 **/
    public static class DDIMGroupInfoProvider {
        public Group getGroupInfo(String groupId) {
            // Same first-match rule for group info; a null result comes either from the helper or
            // from the absence of any DDIMGroupInfoPvHelper.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMGroupInfoPvHelper) {
                    return DDIMGroupInfoPvHelper.class.cast(helper).getGroupInfo(groupId);
                }
            }

            return null;
        }
    }

    /** 请求连接的回调 **/
    public static class ConnectListener {
        public void onConnectedSuccess(String userId) {
            // Every DDIMConnectHelper is notified in registration order; nothing is returned, so
            // no helper can stop the others.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConnectHelper) {
                    DDIMConnectHelper.class.cast(helper).onConnectedSuccess(userId);
                }
            }
        }

        public void onConnectedFail(int status, String msg) {
            // status and msg are forwarded unchanged to every connect helper.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMConnectHelper) {
                    DDIMConnectHelper.class.cast(helper).onConnectedFail(status, msg);
                }
            }
        }
    }

    /** 消息到来时的回调接口 **/
    public static class DispatchMsgListener {
        public boolean onDispatchMsg(Message msg, int left) {
            // Only the first DDIMDispatchMsgHelper handles the message, and its boolean is
            // returned; left is passed through unchanged, and false is returned when no dispatch
            // helper is registered.
            for (DDIMHelper helper : mImProvider.mImHelpers) {
                if (helper instanceof DDIMDispatchMsgHelper) {
                    return DDIMDispatchMsgHelper.class.cast(helper).onDispatchMsg(msg, left);
                }
            }

            return false;
        }
    }
}
