/*
 * Receives callbacks from the Rong push library. When a notification arrives, it writes the
 * sender, target, title, content and extra data to the debug log. A click is accepted without
 * using the message. Both callbacks return true whatever the message holds.
 */
package com.alsavo.imbase.recevier;

import android.content.Context;

import com.alsavo.base.log.DDLog;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DDNotificationReceiver extends PushMessageReceiver {
	private static final String TAG = "DDNotificationReceiver";

	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
		// One DDLog.d call receives every label and value as a separate argument. The line
		// labelled "push action" prints getPushContent.
		DDLog.d(TAG,"---- onNotificationMessageArrived -----\n",
				"sender id = ",pushNotificationMessage.getSenderId(),"\n",
				"sender name = ",pushNotificationMessage.getSenderName(),"\n",
				"target id = ",pushNotificationMessage.getTargetId(),"\n",
				"target user name  = ",pushNotificationMessage.getTargetUserName(),"\n",
				"push title = ",pushNotificationMessage.getPushTitle(),"\n",
				"push action = ",pushNotificationMessage.getPushContent(),"\n",
				"data = ",pushNotificationMessage.getExtra(),"\n",
				"----------------------------------------------");
		return true;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
		return true;
	}
}
