package com.alsavo.baseui.context;

import com.alsavo.base.context.DDSharePreference;

/**
 * 设置项的 preference：推送开关、非 WiFi 下载、当前位置、受保护资源等。
 */
public class DDSettingSharePreference extends DDSharePreference {
    private static final String KEY_PUSH = "has_push";
    private static final String KEY_DOWNLOAD_WITHOUT_WIFI = "download_without_wifi";
    private static final String KEY_PERMISSION_RES = "permission_res";
    private static final String KEY_LOC_LAT = "loc_lat";
    private static final String KEY_LOC_LON = "loc_lon";

    private static DDSettingSharePreference sharePreference;

    public DDSettingSharePreference() {
        NAME = "dd-setting";
    }

    public static DDSettingSharePreference getSp() {
        if (sharePreference == null) {
            sharePreference = new DDSettingSharePreference();
        }
        return sharePreference;
    }

    /**
     * 推送开关，默认打开
     */
    public boolean isHasPush() {
        return getBoolean(KEY_PUSH, true);
    }

    public void enablePush(boolean enable) {
        save(KEY_PUSH, enable);
    }

    /**
     * 非 WiFi 网络下是否继续下载，默认否
     */
    public boolean isDownloadWithoutWifi() {
        return getBoolean(KEY_DOWNLOAD_WITHOUT_WIFI, false);
    }

    /**
     * 受保护资源列表（JSON），没有时为 ""
     */
    public String getPermissionRes() {
        return getString(KEY_PERMISSION_RES);
    }

    /**
     * null 时清除
     */
    public void setPermissionRes(String res) {
        if (res == null) {
            getPreferences().edit().remove(KEY_PERMISSION_RES).apply();
        } else {
            save(KEY_PERMISSION_RES, res);
        }
    }

    public String getLocLat() {
        return getString(KEY_LOC_LAT);
    }

    public void setLocLat(String lat) {
        save(KEY_LOC_LAT, lat);
    }

    public String getLocLon() {
        return getString(KEY_LOC_LON);
    }

    public void setLocLon(String lon) {
        save(KEY_LOC_LON, lon);
    }
}
