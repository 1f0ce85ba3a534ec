/*
 * Entry point for attaching a listener to an Activity's or Fragment's lifecycle through the
 * DDLifecycleHelper of its monitor.
 */
package com.alsavo.base.lifecycle;

import android.support.annotation.Nullable;

public class DDLifecycleProvider {

    @Nullable
    public static void registerLifeListener(DDLifecycleListener listener, Object object) {
        // Passing true creates a monitor if none exists; a null listener is ignored, but the
        // monitor is still created.
        DDLifecycleHelper lifecycleHelper = DDLifecycleManager.getLifecycleHelper(object, true);
        if (listener != null && lifecycleHelper != null) {
            lifecycleHelper.registerLifeListener(listener);
        }
    }

    public static void unregisterLifeListener(DDLifecycleListener listener, Object object) {
        // Passing false means unregistering never adds a monitor.
        DDLifecycleHelper lifecycleHelper = DDLifecycleManager.getLifecycleHelper(object, false);
        if (listener != null && lifecycleHelper != null) {
            lifecycleHelper.unregisterLifeListener(listener);
        }
    }
}
