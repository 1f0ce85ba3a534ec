/*
 * Sends the user to login and resumes a pending action after login completes. goLogin with a
 * listener stores that listener in the singleton. userInfoReceiver only works after register has
 * been called; on ACTION_USER_INFO it copies the member id into Variable, then runs and clears the
 * stored listener once the user is logged in. goLoginGo2 opens the target page at once when a
 * token exists. Otherwise it shows a toast, waits 500 ms, then logs in with a listener that opens
 * the page after success.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.zenbefen.android.community.constants.ILoginListener;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.factory.R;

public class MyLoginUtils {

    private static MyLoginUtils mInstance;

    /**
     * Creates the single instance on the first call; the pending listener and the receiver live on
     * this instance.
     */
    public static MyLoginUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MyLoginUtils();
        }
        return mInstance;
    }

    /**
     * The static overloads store no listener, so nothing runs automatically after login.
     */
    public static void goLogin(Context mContext) {
        DDToast.showToast(mContext, "请先登录");
        DDController.goToLogin(mContext);
    }

    public static void goLogin(Activity activity) {
        DDToast.showToast(activity, "请先登录");
        DDController.goToLogin(activity);
    }

    /**
     * Holds one pending listener; a later goLogin call replaces an earlier one that has not fired
     * yet.
     */
    private ILoginListener listener;

    public void goLogin(Activity activity, ILoginListener listener) {
        goLogin(activity, listener, true);
    }

    public void goLogin(Activity activity, ILoginListener listener, boolean showToast) {
        this.listener = listener;
        if (showToast)
            DDToast.showToast(activity, "请先登录");
        DDController.goToLogin(activity);
    }

    public void goLoginGo2(final Activity activity, final String classname, final Bundle bundle) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            DDToast.showToast(activity, "请先登录");
            // The no-argument Handler binds to the calling thread's Looper, so this branch must
            // run on a Looper thread. The login screen opens 500 ms after the toast.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // This overload passes showToast as true, so the login prompt toast is shown a
                    // second time.
                    goLogin(activity, new ILoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // The slide animation is set before the target page is opened.
                            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Go2Util.goTo(activity, CommunityCommonUtil.join(classname), "", "", bundle);
                        }
                    });
                }
            };
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            Go2Util.goTo(activity, CommunityCommonUtil.join(classname), "", "", bundle);
        }
    }

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DDConstants.ACTION_USER_INFO)) {
                // 更新用户数据
                if (DDMemberManager.isLogin()) {
                    String memberId = DDMemberManager.getMemberId();
                    // Both token and user id are set to the member id, which makes later
                    // goLoginGo2 calls open the page directly.
                    Variable.SETTING_USER_TOKEN = memberId;
                    Variable.SETTING_USER_ID = memberId;
                }
                if (listener != null && DDMemberManager.isLogin()) {
                    // The listener is cleared before it is called, so it fires only once, and a
                    // callback that starts a new login can store a fresh listener.
                    ILoginListener loginListener = listener;
                    listener = null;
                    loginListener.onLoginSuccess();
                }
            }
        }
    };

    public void register(Context context) {
        // Must be called before login finishes or the pending listener never fires; unregister
        // should later get a context it can unregister the same receiver from.
        context.registerReceiver(userInfoReceiver, new IntentFilter(DDConstants.ACTION_USER_INFO));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(userInfoReceiver);
    }
}
