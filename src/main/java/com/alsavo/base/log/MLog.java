package com.alsavo.base.log;

import android.util.Log;

import com.alsavo.base.DDBuildConfig;

/**
 * 简单日志：log 为调试信息，logW 为警告，logE 为错误
 */
public class MLog {

    public static final String TAG = "MLog";

    public static void log(String msg) {
        if (DDBuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
