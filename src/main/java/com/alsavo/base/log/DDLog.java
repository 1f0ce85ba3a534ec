/*
 * Android logging helpers that join a variable list of arguments into one message. tag chooses the
 * tag and message builds the text from the remaining arguments. v, d and i write only while
 * isDebug is true; w and e always write.
 */
package com.alsavo.base.log;

import android.util.Log;

import com.alsavo.base.DDBuildConfig;

/**
 * 日志工具。d/i/v/w/e 的参数依次拼接成一条日志；有两个以上参数时，第一个参数为 TAG。
 */
public class DDLog {

    public static final String TAG = "DDLog";

    /** 是否输出 d/i/v 级别的日志，默认跟随调试开关 */
    public static boolean isDebug() {
        return DDBuildConfig.DEBUG;
    }

    public static void v(Object... msgs) {
        if (isDebug()) {
            Log.v(tag(msgs), message(msgs));
        }
    }

    public static void d(Object... msgs) {
        if (isDebug()) {
            Log.d(tag(msgs), message(msgs));
        }
    }

    public static void i(Object... msgs) {
        if (isDebug()) {
            Log.i(tag(msgs), message(msgs));
        }
    }

    /**
     * Warnings and errors are written whatever isDebug returns.
     */
    public static void w(Object... msgs) {
        Log.w(tag(msgs), message(msgs));
    }

    public static void e(Object... msgs) {
        Log.e(tag(msgs), message(msgs));
    }

    /**
     * 输出当前线程信息
     */
    public static void logThreadInfo(String msg) {
        Thread t = Thread.currentThread();
        d(TAG, msg, " thread: ", t.getName(), " id: ", t.getId());
    }

    /**
     * The first argument becomes the tag only when there are at least two arguments and it is not
     * null. For example, d("Net", "code ", 404) logs "code 404" under Net, while d("x") logs "x"
     * under DDLog.
     */
    private static String tag(Object[] msgs) {
        if (msgs != null && msgs.length > 1 && msgs[0] != null) {
            return String.valueOf(msgs[0]);
        }
        return TAG;
    }

    private static String message(Object[] msgs) {
        if (msgs == null) {
            return "null";
        }
        // With two or more arguments the first one is always skipped, even when it was null and
        // tag fell back to the default. A null array gives "null" and an empty array gives an
        // empty message.
        int start = msgs.length > 1 ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < msgs.length; i++) {
            Object o = msgs[i];
            // A Throwable is expanded to its full stack trace instead of its toString.
            if (o instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) o));
            } else {
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
