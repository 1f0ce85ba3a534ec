/*
 * Runs one-time start-up of screen metrics, view registration, config, modules and URI filters, in
 * a fixed order, guarded by a synchronized static flag.
 */
package com.alsavo.baseui.init;

import android.content.Context;

import com.alsavo.app.factory.DDAndroidConfigFactory;
import com.alsavo.baseui.filter.DDAdminInfoAuthFilter;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.base.DDModuleController;

/**
 * 初始化基础数据：屏幕参数、模块与uri路由、视图登记、配置工厂、应用配置。只执行一次。
 */
public class InitUtils {
    private static boolean isInit;

    public static synchronized void initBase(Context context) {
        if (isInit) {
            return;
        }
        // The application context is passed to the static controllers so that they hold no
        // Activity. The given context is used only when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DDScreenUtils.init();
        // 视图登记先于应用配置：全局样式按视图名的类构建
        DDViewPropertiesContext.init(app);
        // 应用配置先于模块：模块初始化(IM、推送...)读取 DDConfig.appConfig
        DDConfigController.init(new DDAndroidConfigFactory());
        DDConfig.init(app);
        DDModuleController.init(app);
        DDUriController.addFilter(new DDAdminInfoAuthFilter());
        // The flag is set only after every step has returned. If a step throws, the next call
        // starts again from the beginning.
        isInit = true;
    }
}
