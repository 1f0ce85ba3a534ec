/*
 * Stand-in for RongCloud's io.rong.push.notification.PushMessageReceiver, written from its callers (the
 * app's DDNotificationReceiver extends it): a receiver of the push broadcasts
 * "io.rong.push.intent.MESSAGE_ARRIVED" and "io.rong.push.intent.MESSAGE_CLICKED", whose extra
 * "message" is a PushNotificationMessage. Nothing in-process sends pushes (the receiver's user is
 * the connected one and gets messages directly), so these come only from outside.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    /** Returns true when the app showed the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** Returns true when the app handled the tap itself. */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
