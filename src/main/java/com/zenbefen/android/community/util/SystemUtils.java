/*
 * Detects MIUI by reading one system property.
 */
package com.zenbefen.android.community.util;

/**
 * 系统信息
 */
public class SystemUtils {

    /** 是否小米 MIUI 系统(系统属性 ro.miui.ui.version.name 非空) */
    public static boolean isMIUI() {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure counts as not MIUI.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object name = clazz.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
            return name != null && name.toString().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
