/*
 * Minimal logging under the fixed MLog tag. log fills positional placeholders and writes at debug
 * level only in debug builds; logW and logE always write.
 */
package com.alsavo.base.log;

import android.util.Log;

import com.alsavo.base.DDBuildConfig;

/**
 * 简单日志：log 为调试信息，logW 为警告，logE 为错误
 */
public class MLog {

    public static final String TAG = "MLog";

    /**
     * 调试日志；msg 中的 %0、%1… 依次换成 args 的各项
     */
    public static void log(String msg, Object... args) {
        if (DDBuildConfig.DEBUG) {
            Log.d(TAG, format(msg, args));
        }
    }

    static String format(String msg, Object... args) {
        String result = String.valueOf(msg);
        if (args != null) {
            // Placeholders are replaced from the highest index down, so %10 is filled before %1
            // could consume its prefix. With eleven args, "%10" becomes args[10], not args[1]
            // followed by "0". A null msg becomes "null".
            for (int i = args.length - 1; i >= 0; i--) {
                result = result.replace("%" + i, String.valueOf(args[i]));
            }
        }
        return result;
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
