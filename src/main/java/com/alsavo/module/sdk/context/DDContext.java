/*
 * Facade handed to every module callback. It wraps an Android Context and reads app name, version,
 * login state, user data and theme color from the static DDAppContext and DDUserContext, so a
 * module needs only this one object.
 */
package com.alsavo.module.sdk.context;

import android.content.Context;

import com.alsavo.commons.v3.context.DDAppContext;
import com.alsavo.commons.v3.context.DDUserContext;
import com.alsavo.module.sdk.module.DDUser;

/**
 * 封装一些接口供使用,模块调用这一个类就行了
 */
public class DDContext {
    private Context mContext;

    public DDContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 应用名称
     */
    public String getAppName() {
        return DDAppContext.getName();
    }

    /**
     * 应用版本号
     */
    public String getVersionCode() {
        return DDAppContext.getVersionCode();
    }
    
    /**
     * 应用版本名称
     */
    public String getVersionName() {
        return DDAppContext.getVersionName();
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        return DDUserContext.isLogin();
    }

    /**
     * 用户数据
     */
    public DDUser getUserInfo() {
        // Returns null when no user is logged in, so callers must check. Otherwise each call
        // builds a new DDUser filled with the id, avatar and nickname held by DDUserContext.
        DDUser user = null;
        if (DDUserContext.isLogin()) {
            user = new DDUser();
            user.setId(DDUserContext.getId());
            user.setAvatar(DDUserContext.getAvatar());
            user.setName(DDUserContext.getNickname());
        }
        return user;
    }

    /**
     * 主题色
     */
    public int getThemeColor() {
        return DDAppContext.getThemeColor();
    }
}
