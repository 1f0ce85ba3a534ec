/*
 * Stand-in for android.support.v7.app.NotificationCompat, which appcompat-v7 held before 27 and the
 * served 28.0.0 no longer does; written from its callers (DDIMContext, MediaNotificationManager). It
 * hands on to support-v4: its Builder is android.support.v4.app.NotificationCompat.Builder and its
 * MediaStyle is android.support.v4.media.app.NotificationCompat.MediaStyle.
 */
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    public static class MediaStyle extends android.support.v4.media.app.NotificationCompat.MediaStyle {
    }
}
