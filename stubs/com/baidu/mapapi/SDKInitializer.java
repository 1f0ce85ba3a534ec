/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.SDKInitializer, written for the map stand-in's own needs:
 * holds the application context (set by initialize, and by every MapView and LocationClient made),
 * from which map icons and the gazetteer are read.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The application context, or null before any map object was made. */
    public static Context getContext() {
        return sContext;
    }
}
