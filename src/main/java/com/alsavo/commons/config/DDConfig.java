/*
 * Loads the app's startup configuration into static fields that the rest of the app reads. init
 * parses app_config into appConfig and its component, model and menu parts, feeds the same raw
 * resource to AppConfig, parses pages_config, resolves the global style and caches the package
 * version. The getters tolerate a missing config and return null, false or 0, so reads before init
 * don't throw, but they see nothing until init has run. The nested classes are the shapes
 * app_config is parsed into.
 */
package com.alsavo.commons.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alsavo.base.utils.DDSafeUtil;
import com.alsavo.base.utils.DDStreamUtil;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v2.config.DDModelConfig;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.AppConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.config.DDPagesConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 应用配置：启动时由 DDConfigController.parseConfig 从 res/raw 读取
 * (raw/app_config：应用信息、api、组件与模型；raw/pages_config：页面路由)
 */
public class DDConfig {
    /**
     * Raw resource names passed to DDConfigController.parseConfig and getIdentifier.
     */
    public static final String APP_CONFIG = "app_config";
    public static final String PAGES_CONFIG = "pages_config";
    /**
     * 系统属性：覆盖应用配置中的api地址
     */
    public static final String PROPERTY_API = "alsavo.api";

    public static DDAppConfig appConfig;
    public static DDPagesConfig mPagesConfig;
    public static List<DDComponentConfig> componentList;
    public static Map<String, DDModelConfig> modelList;
    public static DDMenuConfig menu;

    /**
     * Filled from PackageManager at the end of init; stay null and 0 if the package lookup fails.
     */
    private static String sAppVersion;
    private static int sAppVersionNumber;

    /**
     * 读取配置，DDConfigController须已初始化
     */
    public static void init(Context context) {
        // A null result leaves appConfig and its parts as they were, and the API host is not
        // updated.
        DDAppConfig app = (DDAppConfig) DDConfigController.parseConfig(context, APP_CONFIG, DDAppConfig.class);
        if (app != null) {
            // A non-empty system property replaces the api before it is stored or copied to
            // DDConstants.API_HOST.
            String api = System.getProperty(PROPERTY_API);
            if (!TextUtils.isEmpty(api)) {
                app.api = api;
            }
            appConfig = app;
            // The old API's host (forum) follows the same setting.
            DDConstants.API_HOST = app.api;
            // Copied to their own statics so callers don't have to go through appConfig.
            componentList = app.componentList;
            modelList = app.modelList;
            menu = app.menu;
        }
        // 应用的功能设置(邀请、注册、关系模式等)由AppConfig按键读取
        int id = context.getResources().getIdentifier(APP_CONFIG, "raw", context.getPackageName());
        // getIdentifier returns 0 when no such raw resource exists, and AppConfig.init is then
        // skipped.
        if (id != 0) {
            String json = DDStreamUtil.readStream(context.getResources().openRawResource(id));
            // The text is converted with the platform default charset both ways around
            // DDSafeUtil.dd.
            AppConfig.init(new String(DDSafeUtil.dd(context, json.getBytes())));
        }
        // Parsed whether or not app_config loaded, and may be null.
        mPagesConfig = (DDPagesConfig) DDConfigController.parseConfig(context, PAGES_CONFIG, DDPagesConfig.class);
        // 全局样式：_globalStyle 为视图配置 id(raw/<id>)，与视图配置一样按视图名的类构建(导航栏为 DDConfigViewActionBar)
        if (mPagesConfig != null && !TextUtils.isEmpty(mPagesConfig.__globalStyle)) {
            DDViewConfig style = DDConfigController.getViewConfig(context, mPagesConfig.__globalStyle);
            // A style of any other class becomes null, so getThemeColor falls back to the menu
            // color.
            mPagesConfig.globalStyle = style instanceof DDPageStyleConfig ? (DDPageStyleConfig) style : null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sAppVersion = info.versionName;
            sAppVersionNumber = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also used by DDColor.getDrawable to look up image resources.
     */
    public static String getGUID() {
        return appConfig != null && appConfig.appInfo != null ? appConfig.appInfo.guid : null;
    }

    public static String getAppName() {
        return appConfig != null && appConfig.appInfo != null ? appConfig.appInfo.name : null;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static int getAppVersionNumber() {
        return sAppVersionNumber;
    }

    public static String getShareUrl() {
        return appConfig != null && appConfig.appInfo != null ? appConfig.appInfo.shareUrl : null;
    }

    /**
     * 全局样式的主题色，没有时为菜单主色，都没有时为0
     */
    public static int getThemeColor() {
        // Order: global style theme color, then menu main color, then 0, e.g. no global style and
        // a menu color set returns the menu color.
        if (mPagesConfig != null && mPagesConfig.globalStyle != null && mPagesConfig.globalStyle.themeColor != null) {
            return mPagesConfig.globalStyle.themeColor.getColor();
        }
        if (menu != null && menu.mainColor != null && menu.mainColor.color != null) {
            return menu.mainColor.color.getColor();
        }
        return 0;
    }

    public static boolean isUCenterInSetting() {
        // Any missing level of the chain reads as false.
        return appConfig != null && appConfig.extras != null && appConfig.extras.ucenterInSetting;
    }

    public static boolean isYouzanLite() {
        return appConfig != null && appConfig.extras != null && appConfig.extras.youzanLite;
    }

    /**
     * 按模块id取页面配置中的模块（同名字段转成DDModule）
     */
    public static DDModule getModule(String id) {
        DDModuleConfig config = mPagesConfig != null ? mPagesConfig.getModuleConfig(id) : null;
        if (config == null) {
            return null;
        }
        // Round-trips through JSON, so DDModule gets only fields whose JSON names match; a new
        // Gson is built on each call.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(config), DDModule.class);
    }

    /**
     * Shape of app_config: api host, app info, push keys, extra switches, menu, components and
     * models.
     */
    public static class DDAppConfig implements Serializable {
        public String api;
        public DDAppInfo appInfo;
        /** LeanCloud 推送的应用 id 与 key，没有时不推送 */
        public DDPushKey push;
        public DDExtras extras;
        public DDMenuConfig menu;
        public List<DDComponentConfig> componentList;
        public Map<String, DDModelConfig> modelList;
    }

    public static class DDAppInfo implements Serializable {
        public String guid;
        public String id;
        public String name;
        public String city;
        public String mainui;
        public String rcAppKey;
        public String shareUrl;
        public String sortId;
    }

    /**
     * Switches accept camelCase keys or their snake_case alternates; weatherInSetting has no
     * alternate and matches only that exact key.
     */
    public static class DDExtras implements Serializable {
        public boolean weatherInSetting;
        @SerializedName(value = "ucenterInSetting", alternate = {"ucenter_in_setting"})
        public boolean ucenterInSetting;
        @SerializedName(value = "youzanLite", alternate = {"youzan_lite"})
        public boolean youzanLite;
    }

    public static class DDMenuConfig implements Serializable {
        public DDImageColor mainColor;
    }
}
