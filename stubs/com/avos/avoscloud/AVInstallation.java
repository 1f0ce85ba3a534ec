/*
 * Stand-in for LeanCloud's com.avos.avoscloud.AVInstallation, written from its callers: this device's
 * installation record, kept in memory with an installation id (32 hex digits, made once per process).
 * saveInBackground reports to its callback on the main thread: success once AVOSCloud was
 * initialised with an id and key, otherwise an AVException.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVInstallation {
    private static final AVInstallation CURRENT = new AVInstallation();

    private final String installationId = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, Object> values = new HashMap<>();

    public static AVInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public String getInstallationId() {
        return installationId;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public void saveInBackground(final SaveCallback callback) {
        final AVException error = AVOSCloud.hasCredentials() ? null
                : new AVException(AVException.NOT_INITIALIZED, "AVOSCloud is not initialized with an app id and key");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }
}
