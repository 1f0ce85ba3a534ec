/*
 * Starts activities whose class is chosen by name at run time; startDetailActivity and
 * go2ImagesSelection both funnel into goTo with fixed names. Empty sign and title are left out of
 * the intent, while "extra" is always present, as an empty Bundle when none is given.
 */
package com.zenbefen.android.community.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.zenbefen.android.factory.base.ImagesSelectionActivity;
import com.zenbefen.android.factory.util.CommunityCommonUtil;

/**
 * 打开社区的页面：按类名启动，参数放在 Intent 的 "extra" 中；类不存在时提示
 */
public class Go2Util {

    /**
     * @param className 页面类的全名(见 CommunityCommonUtil.join)
     * @param sign      页面标识，可为空串
     * @param title     页面标题，可为空串
     */
    public static void goTo(Context context, String className, String sign, String title, Bundle bundle) {
        // A null or empty class name does nothing.
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Intent intent = new Intent(context, clazz);
            intent.putExtra("extra", bundle != null ? bundle : new Bundle());
            if (!TextUtils.isEmpty(sign)) {
                intent.putExtra("sign", sign);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as the application context.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            DDLog.e("没有该页面: " + className);
            DDToast.showToast(context, "暂不支持该功能");
        }
    }

    /** 打开社区里的一个详情类页面，name 为页面的简名(如 "CommunityPostEdit") */
    public static void startDetailActivity(Context context, String name, String sign, Bundle bundle) {
        goTo(context, CommunityCommonUtil.join(name), sign, "", bundle);
    }

    /** 打开多图选择 */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        goTo(context, ImagesSelectionActivity.class.getName(), "", "", bundle);
    }
}
