/*
 * Routes library log messages to android.util.Log under one fixed tag, at the verbose through
 * error levels, and drops every message while the shared static debug switch is off.
 */
package com.alsavo.widget.richeditor.utils;

import android.util.Log;

public class AppLog {
    public static final String TAG = "LibRichEdit";

    /**
     * Process-wide switch read by every logging method; it starts on, so messages are written
     * until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String txt) {
        if (isDebug) {
            Log.v(TAG, txt);
        }
    }

    public static void d(String txt) {
        if (isDebug) {
            Log.d(TAG, txt);
        }
    }

    public static void i(String txt) {
        if (isDebug) {
            Log.i(TAG, txt);
        }
    }

    public static void w(String txt) {
        if (isDebug) {
            Log.w(TAG, txt);
        }
    }

    public static void e(String txt) {
        if (isDebug) {
            Log.e(TAG, txt);
        }
    }

    public static void e(String txt, Throwable tr) {
        if (isDebug) {
            Log.e(TAG, txt, tr);
        }
    }

    public static void e(Throwable tr) {
        if (isDebug) {
            Log.e(TAG, tr.getMessage(), tr);
        }
    }
}
