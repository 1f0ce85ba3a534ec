/*
 * Connects the app to the RongIM SDK through one process-wide instance. initIMBase sets up the SDK
 * once, only when the process name equals the package name, and registers this instance as the
 * SDK's listeners and providers. connectIM then connects with a token, asking the URI router for a
 * new one when the token is empty or rejected. Click and send callbacks go to the handlers held by
 * DDIMProvider. User, group and group-member lookups answer from local stores or start an async
 * fetch that later fills the SDK cache. initIMBase must run before the other instance methods,
 * since it sets mContext, mRongIMInstance and mProvider.
 */
package com.alsavo.imbase.context;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.R;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDAarUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.imbase.DDIMProvider;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.push.DDNotificationMessage;
import com.alsavo.imbase.push.DDPushMsgProvider;
import com.alsavo.imbase.push.IMPushManager;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.network.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener and provider interface, so this single instance can be passed to
 * RongIM for all of them in registerOtherFunction and registerAfterConnectFunction.
 */
public class DDIMContext implements RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener,
        RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider,
        RongIM.LocationProvider, RongIM.ConversationBehaviorListener, RongIM.IGroupMembersProvider,
        RongIM.ConversationListBehaviorListener, RongIM.OnSendMessageListener {

    private static final String TAG = "DDIMContext";
    /**
     * Replaced on every initIMBase call, even when setup is skipped; used by the process checks,
     * the kick-off notification and the send callbacks.
     */
    private Context mContext;
    /**
     * Built eagerly when the class loads, so the field initializers below also run at that point.
     */
    private static final DDIMContext mImContext = new DDIMContext();
    /**
     * Set after the three setup steps even if initIM returned early in a non-main process, so a
     * later initIMBase call in that process does not retry.
     */
    private boolean isInited;
    /**
     * Bound to the looper of the thread that first loads this class, because the singleton is
     * constructed during class initialization; kick-off handling is posted to that thread.
     */
    private Handler mMainHandler = new Handler(Looper.myLooper());
    /**
     * Entries are unique by equals, since the add methods check contains first; the dispatch loops
     * walk from the end and skip null entries.
     */
    private List<OnLogoutCallback> mOnLogoutCallbacks = new ArrayList<OnLogoutCallback>();
    private List<OnKickedOfflineCallback> mKickedOfflineCallbacks = new ArrayList<OnKickedOfflineCallback>();

    private NotificationManagerCompat mNotificationManagerCompat;
    /**
     * Last status delivered to onChanged; it is null until the SDK reports a status for the first
     * time.
     */
    private ConnectionStatus connectionStatus;
    /**
     * When this is null, userId() returns an empty string rather than null.
     */
    private DDUser mDDUser;

    /**
     * Assigned in initIMHelpers; every forwarding callback below dereferences it, so those
     * callbacks rely on initIMBase having run.
     */
    private DDIMProvider mProvider;

    private DDIMContext() {
    }

    public static DDIMContext getInstance() {
        return mImContext;
    }

    public static String userId() {
        return getInstance().mDDUser == null ? "" : getInstance().mDDUser.getId();
    }

    public void initIMBase(Context context) {
        // The context is stored before the isInited check, so a later call with another context
        // swaps it in without running setup again.
        this.mContext = context;
        if (!isInited) {
            initIM();
            initIMHelpers();
            registerOtherFunction();
            isInited = true;
        }
    }

    private void initIMHelpers() {
        mProvider = DDIMProvider.getInstance();
        mProvider.initIMHelpers();
    }

    /**
     * Assigned only by initIM, and only in the main process; connectIM and disconnectIM read it.
     */
    private RongIMClient mRongIMInstance;

    private void initIM() {
        // When the process name differs from the package name, or cannot be resolved (null), the
        // SDK is not initialized here.
        if (!isCurProcess()) {
            DDLog.e(TAG, "in process: " + getCurProcessName() + " initIM: not init");
            return;
        }
        // Uses the app key from config when appInfo exists and the key is non-empty; otherwise
        // RongIM.init is called without a key.
        if (DDConfig.appConfig.appInfo != null && !TextUtils.isEmpty(DDConfig.appConfig.appInfo.rcAppKey)) {
            RongIM.init(mContext, DDConfig.appConfig.appInfo.rcAppKey);
            mRongIMInstance = RongIMClient.getInstance();
            DDLog.e(TAG, "in process: " + getCurProcessName() + " initIM: by key");
        } else {
            RongIM.init(mContext);
            mRongIMInstance = RongIMClient.getInstance();
            DDLog.e(TAG, "in process: " + getCurProcessName() + " initIM: not have key");
        }
        // Any exception from registering the custom message type or its template is ignored, and
        // setup goes on.
        try {
            RongIMClient.registerMessageType(DDNotificationMessage.class);
            RongIM.registerMessageTemplate(new DDPushMsgProvider());
        } catch (Exception e) {

        }
    }

    private void registerOtherFunction() {
        RongIM.setConnectionStatusListener(this);
        RongIM.setOnReceiveMessageListener(this);
        // With the true flag, RongIM caches the info returned by these providers, which is why the
        // async fetches below push their results through the refresh*Cache calls.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setGroupUserInfoProvider(this, true);
        RongIM.setLocationProvider(this);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        RongIM.getInstance().setGroupMembersProvider(this);
    }

    /**
     * Runs on each successful connect callback, so the send listener is set again on every
     * reconnect that goes through handleConnectIM.
     */
    private void registerAfterConnectFunction() {
        RongIM.getInstance().setSendMessageListener(this);
    }

    /**
     * Returns silently except for a log outside the main process. A connection attempt is made
     * only when the SDK status is KICKED_OFFLINE_BY_OTHER_CLIENT or DISCONNECTED. Any other
     * status, such as CONNECTING or CONNECTED, is only logged.
     */
    public void connectIM(String token) {
        if (!isCurProcess()) {
            DDLog.e(TAG, "connectIM: connect fail, maybe is not current process");
            return;
        }
        DDLog.e(TAG, "connectIM: current connectStatus is: " + mRongIMInstance.getCurrentConnectionStatus().getMessage());
        if (mRongIMInstance.getCurrentConnectionStatus() == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT ||
                mRongIMInstance.getCurrentConnectionStatus() == ConnectionStatus.DISCONNECTED) {
            // A null or empty token starts a token fetch, and its success path calls connectIM
            // again, so the status check is repeated with the new token.
            if (TextUtils.isEmpty(token)) {
                DDLog.e(TAG, "connectIM: connect fail, maybe the im token is missing, trying to request token from server");
                reGetTokenAndHandleConnect();
            } else {
                handleConnectIM(token);
            }
        } else {
            DDLog.e(TAG, "connectIM: you have already connected or connecting the RongIM, your current connectStatus is: " + mRongIMInstance.getCurrentConnectionStatus().getMessage());
        }
    }

    /**
     * Asks the URI router for a token and casts the result to String. An empty token from a
     * successful fetch is dropped, with no connect and no change to mTokenRefetched.
     */
    public void reGetTokenAndHandleConnect() {
        DDUriController.openUri(mContext, "alsavo://getImToken", new DDUriCallback() {
            @Override
            public void success(Object data) {
                String token = (String) data;
                if (!TextUtils.isEmpty(token)) {
                    connectIM(token);
                }
            }

            @Override
            public void error(DDException e) {
                DDLog.e(TAG, "error: token request fail: " + e.getMessage());
                // Clearing the flag lets the next onTokenIncorrect trigger another automatic
                // refetch.
                mTokenRefetched = false;
            }
        });
    }

    /**
     * Limits automatic retries after a rejected token. The first rejection sets it true and
     * refetches. If the new token is also rejected, it is reset to false with no refetch, so each
     * chain gets at most one retry and a later rejection starts a new chain.
     */
    private boolean mTokenRefetched;

    /**
     * Passes the SDK's result to the connect listener from DDIMProvider, which is read again on
     * each callback rather than cached here.
     */
    private void handleConnectIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                DDLog.e(TAG, "onTokenIncorrect: connect fail, maybe the token is wrong");
                // A new token is requested once, before the failure is reported, so the provider's
                // listener sees the failure while the fetch is already under way.
                if (!mTokenRefetched) {
                    mTokenRefetched = true;
                    reGetTokenAndHandleConnect();
                } else {
                    mTokenRefetched = false;
                }
                mProvider.getConnectListener().onConnectedFail(-1, "the token is wrong");
            }

            @Override
            public void onSuccess(String userId) {
                DDLog.e(TAG, "onSuccess: connect success, return the userId: " + userId);
                // A successful connect ends any retry chain, so a later rejected token gets its
                // own refetch.
                mTokenRefetched = false;
                //连接成功后再注册发送消息的监听
                mProvider.getConnectListener().onConnectedSuccess(userId);
                registerAfterConnectFunction();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The SDK error code and message are logged and then passed unchanged to
                // onConnectedFail.
                DDLog.e(TAG, "onError: connect error, please see the error Code: " + errorCode.getValue() + "and errorMsg: " + errorCode.getMessage());
                mTokenRefetched = false;
                mProvider.getConnectListener().onConnectedFail(errorCode.getValue(), errorCode.getMessage());
            }
        });

    }

    /**
     * Checks the SDK's live status, not the cached connectionStatus field, and does nothing unless
     * the connection is CONNECTED.
     */
    public void disconnectIM() {
        if (mRongIMInstance.getCurrentConnectionStatus() == ConnectionStatus.CONNECTED) {
            mRongIMInstance.disconnect();
            DDLog.e(TAG, "disconnectIM: disconnect success");
        }
    }

    @Nullable
    public String getCurProcessName() {
        // Scans the running app processes for the one whose pid matches this process. Returns null
        // when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private boolean isCurProcess() {
        // equals(null) is false, so an unresolved process name counts as not the main process.
        return (mContext.getApplicationInfo().packageName.equals(getCurProcessName()));
    }

    /**
     * Returns the cached value from onChanged, which may trail the SDK's own
     * getCurrentConnectionStatus().
     */
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The status is stored before the switch, so getConnectionStatus reflects every status,
        // including those the switch does not list.
        this.connectionStatus = connectionStatus;
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                DDLog.i(TAG, "onChanged: CONNECTED 连接成功");
                break;
            case DISCONNECTED://断开连接。
                DDLog.i(TAG, "onChanged: DISCONNECTED 断开连接");
                break;
            case CONNECTING://连接中。
                DDLog.i(TAG, "onChanged: CONNECTING 连接中");
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                DDLog.i(TAG, "onChanged: NETWORK_UNAVAILABLE 网络不可用");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                DDLog.i(TAG, "onChanged: KICKED_OFFLINE_BY_OTHER_CLIENT 用户账户在其他设备登录，本机会被踢掉线");
                // The notification is shown on the SDK callback thread. Clearing member data and
                // notifying kicked-offline callbacks are posted to mMainHandler's thread, so
                // listeners run there in posting order.
                showKickOffNotification();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 删除 DDMemberManager 中存储的信息
                        DDMemberManager.clearAll();
                        dispatchKickedOfflineEvent();
                    }
                });
                break;
        }
    }

    private void showKickOffNotification() {
        ensureNotificationMgr();
        mNotificationManagerCompat.cancelAll();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
        Intent i = new Intent();
        Uri uri = Uri.parse("alsavo://" + DDApplication.getAppPackageName()).buildUpon().appendPath("login").build();
        i.setData(uri);
        i.setAction("android.intent.action.VIEW");
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = notificationBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pi)
                .setContentTitle("通知")
                .setContentText("您的帐号在其他设备登录，您被迫下线！")
                .setVibrate(new long[]{0, 1000, 1000, 1000})
                .build();
        mNotificationManagerCompat.notify(111, notification);
    }

    /**
     * Creates the compat manager on first use from mContext.
     */
    private void ensureNotificationMgr() {
        if (mNotificationManagerCompat == null) {
            mNotificationManagerCompat = NotificationManagerCompat.from(mContext);
        }
    }




    /**
     * Package-private. It iterates from last to first, so a callback that removes itself while
     * being called does not shift the callbacks still waiting to run.
     */
    void dispatchUserLogout() {
        for (int i = mOnLogoutCallbacks.size() - 1; i >= 0; i--) {
            OnLogoutCallback onLogoutCallback = mOnLogoutCallbacks.get(i);
            if (onLogoutCallback != null) {
                onLogoutCallback.onLogout();
            }
        }
    }

    /**
     * Adding the same callback twice has no effect, so each callback is called at most once per
     * dispatch.
     */
    public void addOnLogoutCallback(OnLogoutCallback callback) {
        if (!mOnLogoutCallbacks.contains(callback)) {
            mOnLogoutCallbacks.add(callback);
        }
    }

    /**
     * Removes the first entry equal to the callback; removing one that was never added does
     * nothing.
     */
    public void removeOnLogoutCallback(OnLogoutCallback callback) {
        mOnLogoutCallbacks.remove(callback);
    }

    public void addKickedOfflineCallback(OnKickedOfflineCallback callback) {
        if (!mKickedOfflineCallbacks.contains(callback)) {
            mKickedOfflineCallbacks.add(callback);
        }
    }

    public void removeKickedOfflineCallback(OnKickedOfflineCallback callback) {
        mKickedOfflineCallbacks.remove(callback);
    }

    /**
     * Runs on mMainHandler's thread, after DDMemberManager.clearAll(), so callbacks see the member
     * data already cleared. Same reverse order and null skipping as dispatchUserLogout.
     */
    private void dispatchKickedOfflineEvent() {
        for (int i = mKickedOfflineCallbacks.size() - 1; i >= 0; i--) {
            OnKickedOfflineCallback onKickedOfflineCallback = mKickedOfflineCallbacks.get(i);
            if (onKickedOfflineCallback != null) {
                onKickedOfflineCallback.onKickedOffline();
            }
        }
    }

    public interface OnLogoutCallback {
        void onLogout();
    }

    public interface OnKickedOfflineCallback {
        void onKickedOffline();
    }

    @Override
    public boolean onReceived(Message message, int left) {
        IMPushManager.handlePushMsg(message);
        return true;
    }

    private IMApiService mApiService;

    /**
     * Looks up the API service from IMApiHolder on first use and keeps it for later requests.
     */
    private void ensureApi() {
        if (mApiService == null) {
            mApiService = IMApiHolder.get();
        }
    }

    @Override
    public UserInfo getUserInfo(String memberId) {
        if (memberId != null) {
            DDMemberBean memberBean = DDMemberManager.getUserById(memberId, false);
            if (memberBean != null) {
                // A null avatar string gives a null portrait Uri rather than a parse of null.
                return new UserInfo(memberBean.getId(), memberBean.getShowName(),
                        memberBean.getAvatar() != null ? Uri.parse(memberBean.getAvatar()) : null);
            } else {
                // 获取用户详情信息，并缓存下来
                DDLog.d("DDIMContext", "getUserInfo & memberId =  ", memberId);
                ensureApi();
                mApiService.getUserDetails(memberId)
                        .compose(RxUtil.scheduler())
                        .compose(DDRxUtils.<DDMemberBean>res2Model(DDMemberBean.class))
                        .doOnNext(new Consumer<DDMemberBean>() {
                            @Override
                            public void accept(@NonNull DDMemberBean ddMemberBean) throws Exception {
                                DDMemberManager.updateUserCache(ddMemberBean);
                            }
                        })
                        .subscribe(new Consumer<DDMemberBean>() {
                            @Override
                            public void accept(@NonNull DDMemberBean memberBean) throws Exception {
                                UserInfo userInfo = new UserInfo(memberBean.getId(), memberBean.getShowName()
                                        , memberBean.getAvatar() != null ? Uri.parse(memberBean.getAvatar()) : null);
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }, new ErrorRspConsumer() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // A failed fetch is only logged; RongIM's cache is left as it was,
                                // and the lookup stays a miss next time.
                                DDLog.d("DDIMContext#GetUserInfo"
                                        , "rong try to get user info by user id = "
                                        , memberId, "  error info = ", throwable.getMessage());
                            }
                        });
            }
        }
        return null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        if (groupId != null) {
            IMGroup group = IMDB.findIMGroup(groupId);
            if (group != null && !TextUtils.isEmpty(group.name)) {
                return new Group(group.groupId, group.name, group.icon != null ? Uri.parse(group.icon) : null);
            } else {
                ensureApi();
                mApiService.groupDetailInfo(groupId)
                        .compose(RxUtil.scheduler())
                        .compose(DDRxUtils.<IMGroup>res2Model(IMGroup.class))
                        .doOnNext(new Consumer<IMGroup>() {
                            @Override
                            public void accept(@NonNull IMGroup imGroup) throws Exception {
                                IMDB.insertOrReplaceIMGroup(imGroup);
                            }
                        })
                        .subscribe(new Consumer<IMGroup>() {
                            @Override
                            public void accept(@NonNull IMGroup imGroup) throws Exception {
                                Uri iconUri = imGroup.icon != null
                                        ? Uri.parse(imGroup.icon) : null;
                                Group group = new Group(imGroup.groupId, imGroup.name, iconUri);
                                RongIM.getInstance().refreshGroupInfoCache(group);
                            }
                        }, new ErrorRspConsumer() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                DDLog.d("DDIMContext#GetGroupInfo", throwable.getMessage());
                            }
                        });
            }
        }
        return null;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(final String groupId, final String userId) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(userId)) {
            IMGroupMember member = IMDB.findMemberInGroup(userId, groupId);
            if (member != null) {
                return new GroupUserInfo(member.getGroupId(), member.getUserId(), member.getShowName());
            } else {
                ensureApi();
                // The DB write in doOnNext is placed before the scheduler compose, unlike the two
                // lookups above, so it runs before the thread switch that RxUtil.scheduler
                // applies.
                mApiService.groupMemberList(groupId)
                        .compose(DDRxUtils.<IMGroupMember>res2ModelList(IMGroupMember.class))
                        .doOnNext(new Consumer<List<IMGroupMember>>() {
                            @Override
                            public void accept(@NonNull List<IMGroupMember>
                                                       imGroupMembers) throws Exception {
                                IMDB.insertOrReplaceIMGroupMember(groupId, imGroupMembers);
                            }
                        })
                        .compose(RxUtil.<List<IMGroupMember>>scheduler())
                        .subscribe(new Consumer<List<IMGroupMember>>() {
                            @Override
                            public void accept(@NonNull List<IMGroupMember>
                                                       groupMembers) throws Exception {
                                // Stops at the first member whose id equals userId and refreshes
                                // only that user's group entry in RongIM.
                                if (groupMembers.size() > 0) {
                                    for (int i = 0; i < groupMembers.size(); i++) {
                                        IMGroupMember member = groupMembers.get(i);
                                        if (member.getUserId().equals(userId)) {
                                            GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, member.getUserId(),
                                                    member.getShowName());
                                            RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                            return;
                                        }
                                    }
                                }
                            }
                        }, new ErrorRspConsumer() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                DDLog.d("DDIMContext#getGroupUserInfo", throwable.getMessage());
                            }
                        });
            }
        }
        return null;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        mProvider.getLocationProvider().onStartLocation(context, locationCallback);
    }

    @Override
    public void getGroupMembers(String targetId, RongIM.IGroupMemberCallback iGroupMemberCallback) {
        // Member lists for the given conversation target come from the provider's group-member
        // handler.
        mProvider.getGroupMemberProvider().getGroupMembers(targetId, iGroupMemberCallback);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return mProvider.getConversationListener().onUserPortraitClick(context, conversationType, userInfo);
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return mProvider.getConversationListener().onUserPortraitLongClick(context, conversationType, userInfo);
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return mProvider.getConversationListener().onMessageClick(context, view, message);
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return mProvider.getConversationListener().onMessageLinkClick(context, link);
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return mProvider.getConversationListener().onMessageLongClick(context, view, message);
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return mProvider.getConversationListListener().onConversationPortraitClick(context, conversationType, targetId);
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return mProvider.getConversationListListener().onConversationPortraitLongClick(context, conversationType, targetId);
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return mProvider.getConversationListListener().onConversationLongClick(context, view, uiConversation);
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return mProvider.getConversationListListener().onConversationClick(context, view, uiConversation);
    }

    @Override
    public Message onSend(Message message) {
        mProvider.getSendMessageListener().onMessageSend(mContext, message);
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return mProvider.getSendMessageListener().onMessageSent(mContext, message, sentMessageErrorCode);
    }

    public void setDDUser(DDUser ddUser) {
        // Read only by userId(); passing null makes userId() return an empty string.
        mDDUser = ddUser;
    }

    /**
     * Throws IllegalArgumentException for a null context or type, or an empty targetId; title may
     * be null. The target URI is built from the application's process name. The conversation type
     * is sent as its enum ordinal, so the receiver must map it back with the same enum order.
     */
    public static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId) || type == null)
            throw new IllegalArgumentException();

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                .appendPath("conversation/")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("target_id", targetId);
        intent.putExtra("title", title);
        intent.putExtra("conversation_type", type.ordinal());

        context.startActivity(intent);
    }

    /**
     * When the DDIMPrivate module is missing, it shows a toast and returns false. Otherwise it
     * opens the private conversation URI and returns true; the id goes into the query as given,
     * while the title is percent-encoded.
     */
    public static boolean startPrivateCVS(Context context, String id, String title) {
        if (!DDAarUtils.contains("DDIMPrivate")) {
            DDToast.showToast("尚未启用私聊功能");
            return false;
        } else {
            DDUriController.openUri(context, "alsavo://im_private/conversation?user_id="
                    + id + "&title=" + Uri.encode(title));
            return true;
        }
    }

    /**
     * Like startPrivateCVS, but for the DDIMGroup module. When the module is missing, a non-null
     * callback gets error(null), so callers must accept a null exception there; otherwise the
     * callback is passed on to the URI router.
     */
    public static boolean startGroupCVS(Context context, String id, String title, @Nullable DDUriCallback callback) {
        if (!DDAarUtils.contains("DDIMGroup")) {
            DDToast.showToast("尚未启用群聊功能");
            if (callback != null) {
                callback.error(null);
            }
            return false;
        } else {
            DDUriController.openUri(context, "alsavo://im_group/conversation?group_id="
                    + id + "&title=" + Uri.encode(title), callback);
            return true;
        }
    }
}
