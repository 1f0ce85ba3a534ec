/*
 * Each public method handles one user-related URI action and mostly forwards the context's
 * mContext to a DDController screen. The avatar and cover actions start DDUpdateImagesActivity by
 * class name, passing a fieldKey extra that the activity reads to pick which upload to run. The
 * logout action asks for confirmation first. On OK it calls the logout REST method, removes the
 * ShareSDK account through reflection and reads the current member before clearing local member
 * data. It then deletes stored cart rows, reports the departing user to the module controller and
 * broadcasts a logout event.
 */
package com.alsavo.imwidget.uri;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.reflect.DDReflect;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.module.sdk.base.DDModuleController;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.utils.v3.DDEventUtil;

import java.util.Map;

public class DDIMPersonDetailUriContext implements DDUriContext {

    /**
     * The activity is named by a string and set with setClassName, so this class has no
     * compile-time dependency on it. The string must stay equal to the full name of
     * DDUpdateImagesActivity.
     */
    private final String CLASSNAME = "com.alsavo.imwidget.utils.DDUpdateImagesActivity";
    /**
     * These must match what DDUpdateImagesActivity reads: it gets the "fieldKey" extra and
     * compares it with "cover" and "avatar". Any other value starts no upload.
     */
    private final String KEY_FIELD = "fieldKey", VALUE_AVATAR = "avatar", VALUE_COVER = "cover";

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback dduriCallback, Object o) {
        // Does nothing and returns null; all work happens in the named action methods below.
        return null;
    }

    /**
     * 打开用户资料页面
     */
    public Object user_info(DDContext context, Map<String, Object> params, DDUriCallback dduriCallback, Object o) {
        // The value is cast to String, so a non-String user_id in the map throws
        // ClassCastException.
        String targetId = (String) params.get("user_id");
        if (!TextUtils.isEmpty(targetId)) {
            DDController.goToUserInfo(context.mContext, targetId);
        } else {
            // A missing or empty id gives only a toast and a log entry; no screen is opened.
            DDToast.showToast("用户id为空");
            DDLog.e("用户id为空，请求个人资料的uri失败！！！");
        }
        return null;
    }

    /**
     * 修改个人头像
     */
    public Object user_info_update_avatar(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        Intent i = new Intent();
        i.putExtra(KEY_FIELD, VALUE_AVATAR);
        // The same target and extra key serve both the avatar and cover actions; only the extra's
        // value differs.
        i.setClassName(context.mContext, CLASSNAME);
        context.mContext.startActivity(i);
        return null;
    }

    /**
     * 修改个人背景
     */
    public Object user_info_update_bg(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        Intent i = new Intent();
        i.putExtra(KEY_FIELD, VALUE_COVER);
        i.setClassName(context.mContext, CLASSNAME);
        context.mContext.startActivity(i);
        return null;
    }


    /**
     * 个人中心
     */
    public void home(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        // The cast requires mContext to be an Activity; any other context type throws
        // ClassCastException here.
        DDController.goToUserCenter((Activity) context.mContext);

    }

    /**
     * 我的个人资料页面
     */
    public void mine(DDContext context, Map<String, Object> params, DDUriCallback dduriCallback, Object o) {
        // With no logged-in member id, nothing opens and only an error is logged.
        if (!TextUtils.isEmpty(DDMemberManager.getMemberId())) {
            DDController.goToUserDetail(context.mContext, DDMemberManager.getMemberId());
        } else {
            DDLog.e("用户id为空，请求个人资料的uri失败！！！-- alsavo://user/mine");
        }
    }

    /**
     * 进入联系人个人资料页面，需要user_id参数
     */
    public void user_info_detail(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        // A null or empty map does nothing. A non-empty map without user_id still calls
        // goToUserDetail, passing a null id.
        if (null != requestParams && requestParams.size() > 0) {
            String userId = (String) requestParams.get("user_id");
            DDController.goToUserDetail(context.mContext, userId);
        }
    }


    /**
     * 查看好友邀请列表
     */
    public void invitation(DDContext context, Map<String, Object> params, DDUriCallback dduriCallback, Object o) {
        DDController.goToMyInvitation(context.mContext);
    }

    /**
     * 进入好友列表
     */
    public void friends(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        DDController.gotoMyFriends(context.mContext);
    }

    /**
     * 粉丝
     */
    public void fans(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        DDController.goToUserFans(context.mContext);
    }

    /**
     * 关注
     */
    public void cares(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        DDController.gotoMyCares(context.mContext);
    }

    /**
     * 黑名单界面
     */
    public void black_list(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        DDController.goToUserBlackList(context.mContext);
    }

    /**
     * 添加好友界面
     */
    public void add_friends(DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {
        DDController.gotoAddFriends(context.mContext);
    }

    /**
     * 退出登录
     */
    public void logout(final DDContext context, Map<String, Object> requestParams, DDUriCallback dduriCallback, Object o) {

        // When already logged out, only a toast is shown and no confirmation dialog appears.
        if (!DDMemberManager.isLogin()) {
            DDToast.showToast(context.mContext, "已经退出登录");
            return;
        } else {
            DDAlert.showAlertDialog(context.mContext, "退出登录", "确定退出登录?", "取消", "确定",
                    new DDAlert.OnAlertDialogCancelListener() {

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, new DDAlert.OnAlertDialogOkListener() {

                        @Override
                        public void onOK(Dialog dialog) {
                            dialog.dismiss();
                            // The next steps do not depend on this call's result, so local cleanup
                            // runs whatever the server does.
                            DDMemberRest.logout();
                            // 退出登录第三方授权问题
                            try {
                                String platName = DDMemberManager.getLoginPlat();
                                // ShareSDK is reached through reflection, so the app has no
                                // compile-time dependency on it. getPlatform is called once to
                                // test for null and again to call removeAccount. Any exception,
                                // for example when the class is absent, is printed and logout
                                // carries on.
                                if (DDReflect.on("cn.sharesdk.framework.ShareSDK").call("getPlatform", platName).get() != null) {
                                    DDReflect.on("cn.sharesdk.framework.ShareSDK").call("getPlatform", platName)
                                            .call("removeAccount");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Read before clearAll(), so userLogout receives the member who logs
                            // out.
                            DDMemberBean t = DDMemberManager.getMember();
                            // 需要清空数据库
                            DDMemberManager.clearAll();
                            DDSqlite db = DDSqlite.create(context.mContext);
                            db.deleteByWhere(DDCartCommodity.class, "");

                            // If no member was stored, an empty DDUser is still passed to
                            // userLogout.
                            DDUser user = new DDUser();
                            if (null != t) {
                                user.setId(t.getId());
                                user.setAvatar(t.getAvatar());
                                user.setName(t.getUsername());
                            }
                            DDModuleController.userLogout(user);

                            // 发布退出登录成功的广播
                            DDEventUtil.sendEventLogoutSuccess(context.mContext);
                            // The toast uses the dialog's original context, which was captured
                            // through the final parameter.
                            DDToast.showToast(context.mContext, "退出成功");
                        }
                    });

        }

    }


}
