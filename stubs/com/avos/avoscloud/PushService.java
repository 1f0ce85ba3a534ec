/*
 * Stand-in for LeanCloud's com.avos.avoscloud.PushService, written from its callers: the default push
 * activity and the subscribed channels (each with the activity a push on it opens), kept in memory.
 * The channels are also kept on the current installation under "channels".
 */
package com.avos.avoscloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushService {
    private static Class<?> defaultPushCallback;
    private static final Map<String, Class<?>> channels = new LinkedHashMap<>();

    public static synchronized void setDefaultPushCallback(Context context, Class<?> cls) {
        defaultPushCallback = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<?> cls) {
        channels.put(channel, cls);
        AVInstallation.getCurrentInstallation().put("channels", new ArrayList<>(channels.keySet()));
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        channels.remove(channel);
        AVInstallation.getCurrentInstallation().put("channels", new ArrayList<>(channels.keySet()));
    }

    public static synchronized Class<?> getDefaultPushCallback() {
        return defaultPushCallback;
    }

    /** The activity a push on this channel opens, or null when not subscribed. */
    public static synchronized Class<?> getSubscription(String channel) {
        return channels.get(channel);
    }
}
