/*
 * Typed key-value storage on top of Android SharedPreferences: every call fetches the private
 * preferences file named by NAME from the application context and reads or writes one key. Writes
 * go through apply(), so the in-memory value changes at once, a following read sees it, and the
 * disk write happens later in the background.
 */
package com.alsavo.base.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsavo.base.utils.DDJsonUtils;

/**
 * SharedPreferences 存取的基类；子类在构造方法中设置文件名 NAME
 */
public class DDSharePreference {

    /** 文件名 */
    protected String NAME = "dd-preference";

    /**
     * Looked up on every call instead of cached, so whatever value NAME holds at that moment, such
     * as one set in a subclass constructor, picks the file.
     */
    protected SharedPreferences getPreferences() {
        return DDApplication.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public void save(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * A missing key reads as 0, and a key stored under another type makes SharedPreferences throw
     * ClassCastException.
     */
    public int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public long getLong(String key) {
        return getPreferences().getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * 以 JSON 保存的对象，没有或解析失败时为 null
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // Passes null rather than "" as the default, so a missing key reaches parseBean as null.
        return DDJsonUtils.parseBean(getString(key, null), clazz);
    }
}
