package com.alsavo.commons.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.controller.DDPageController;
import com.alsavo.dduri.DDUriController;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转中心
 */
public class DDController {
    /**
     * 私有页面名 → 页面类
     */
    private static final Map<String, String> PRIVATE_ACTIVITIES = new HashMap<String, String>();

    static {
        PRIVATE_ACTIVITIES.put("module_activity", "com.alsavo.baseui.activity.DDModuleActivity");
        PRIVATE_ACTIVITIES.put("module_dialog_activity", "com.alsavo.baseui.activity.DDModuleDialogActivity");
    }

    /**
     * 按私有页面名打开页面，intent中的数据原样带过去；未知的名字不打开
     */
    public static void goToPrivateActivity(Context context, Intent intent, String name) {
        String className = PRIVATE_ACTIVITIES.get(name);
        if (TextUtils.isEmpty(className)) {
            DDLog.w("unknown private activity", name);
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录：打开 alsavo://login (已登录时提示，未登录时打开登录页)
     */
    public static void goToLogin(Context context) {
        DDUriController.openUri(context, "alsavo://login");
    }

    /**
     * 打开组件中一条内容的详情：按内容的模型找到默认详情模块打开，没有时打开404页面。
     */
    public static void switchWidow(Context context, DDComponentBean componentBean, DDModule module) {
        DDContentBean content = componentBean != null ? componentBean.getItem() : null;
        DDModuleConfig config = content != null && !TextUtils.isEmpty(content.getModel())
                ? DDConfigController.getModuleConfigByModel(content.getModel()) : null;
        if (config == null || TextUtils.isEmpty(config.uri)) {
            DDPageController.goToPageNoFount(context);
            return;
        }
        HashMap<String, Object> option = new HashMap<String, Object>();
        option.put("__contentbean__", content);
        DDUriController.openUri(context, config.uri, option);
    }

    /**
     * 打开首页。mainui为应用配置的首页样式，目前只有全屏首页 (DDHomeActivity)
     */
    public static void goToMainActivity(Context context, Intent intent, String mainui) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(context, "com.alsavo.app.ui.DDHomeActivity");
        context.startActivity(intent);
    }
}
