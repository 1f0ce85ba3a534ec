/*
 * Stand-in for LeanCloud's com.avos.avoscloud.PushService, written from its callers: the default push
 * activity and the subscribed channels (each with the activity a push on it opens), kept in memory.
 * The channels are also kept on the current installation under "channels". deliver is the push
 * arriving: as LeanCloud does, data with an "action" is broadcast to the app's receivers of that action,
 * other data is shown as a notification (title, alert) that opens the default push activity; both carry
 * the data as the extra "com.avos.avoscloud.Data". Nothing arrives while no channel is subscribed.
 */
package com.avos.avoscloud;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** A push with this data JSON reaches the app (see the top); false when it was not delivered. */
    public static boolean deliver(String data) throws JSONException {
        Context context = AVOSCloud.getApplicationContext();
        JSONObject json = new JSONObject(data);
        synchronized (PushService.class) {
            if (context == null || channels.isEmpty()) {
                return false;
            }
        }
        if (json.has("action")) {
            context.sendBroadcast(new Intent(json.getString("action")).setPackage(context.getPackageName())
                    .putExtra("com.avos.avoscloud.Channel", channels.keySet().iterator().next())
                    .putExtra("com.avos.avoscloud.Data", data));
        } else {
            Intent open = new Intent(context, getDefaultPushCallback()).putExtra("com.avos.avoscloud.Data", data)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int id = (int) (System.currentTimeMillis() / 1000);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id,
                    new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
                            .setContentTitle(json.optString("title")).setContentText(json.optString("alert"))
                            .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, id, open,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        }
        return true;
    }
}
