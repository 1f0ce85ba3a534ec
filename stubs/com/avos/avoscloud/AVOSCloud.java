/*
 * Stand-in for LeanCloud's com.avos.avoscloud.AVOSCloud (the push service can't be had), written from
 * its callers: keeps the application id and key the app initialises with, in memory.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.text.TextUtils;

public class AVOSCloud {
    private static Context applicationContext;
    private static String applicationId;
    private static String clientKey;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
        applicationId = appId;
        clientKey = appKey;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /** Whether initialize was given a non-empty id and key. */
    static boolean hasCredentials() {
        return !TextUtils.isEmpty(applicationId) && !TextUtils.isEmpty(clientKey);
    }
}
