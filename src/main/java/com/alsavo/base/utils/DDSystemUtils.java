/*
 * Reports network state, a device identifier and the app version code. Network checks go through
 * getActiveNetwork, which returns null for a null context or a missing ConnectivityManager.
 * getNetType and getAppVersionCode, like getDeviceToken, use the application context from
 * DDApplication.getApp. The device id prefers ANDROID_ID and otherwise uses a random UUID kept in
 * private preferences, so it stays the same across launches until app data is cleared.
 */
package com.alsavo.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;

import java.util.UUID;

/**
 * 系统信息：网络、设备标识、版本
 */
public class DDSystemUtils {

    /**
     * These name the preference file and key that hold the fallback UUID; renaming either makes
     * existing installs generate a new id.
     */
    private static final String PREF_NAME = "dd_system";
    private static final String KEY_DEVICE_ID = "device_id";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：WIFI、MOBILE 等，没有网络时为 ""
     */
    public static String getNetType() {
        NetworkInfo info = getActiveNetwork(DDApplication.getApp());
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Other connected types, such as ethernet, fall back to the system's type name.
        return info.getTypeName() == null ? "" : info.getTypeName();
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为本机首次生成并保存的 UUID
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            // Any exception from the settings lookup is treated like an empty id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // 取不到时用保存的 UUID
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so later calls read back the same UUID.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * 本机设备标识
     */
    public static String getDeviceToken() {
        return getDeviceId(DDApplication.getApp());
    }

    /**
     * 应用的 versionCode
     */
    @SuppressWarnings("deprecation")
    public static String getAppVersionCode() {
        Context context = DDApplication.getApp();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int returned as text, e.g. 12 becomes "12"; any failure gives "".
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
