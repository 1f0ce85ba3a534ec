/*
 * Process-wide singleton over one private SharedPreferences file, created on the first getInstance
 * call and reused after that; it offers only boolean writes.
 */
package com.zenbefen.android.community.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 社区的偏好设置(文件 "community")
 */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // Using the application context means the stored instance never keeps the caller's
        // activity alive; contexts passed to later getInstance calls are ignored.
        preferences = context.getApplicationContext().getSharedPreferences("community", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public void put(String key, boolean value) {
        // apply saves in the background, so the call returns before the write reaches disk.
        preferences.edit().putBoolean(key, value).apply();
    }
}
