package com.alsavo.baseui.context;

import android.content.Context;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.init.InitUtils;

/**
 * 应用入口：启动时初始化基础数据 (InitUtils.initBase)
 */
public class DDUIApplication extends DDApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        InitUtils.initBase(this);
    }

    public static Context getUIApp() {
        return getApp();
    }
}
