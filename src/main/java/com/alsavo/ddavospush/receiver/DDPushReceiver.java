/*
 * Builds a status-bar notification from a custom push broadcast. When push is enabled in settings,
 * it parses the JSON payload with Gson and checks that the payload's extra appid matches the app's
 * guid. It then posts a notification whose tap opens DDMsgClickActivity, with the payload's event
 * as the "event" extra. Empty payloads, payloads for other apps and any exception are dropped
 * silently.
 */
package com.alsavo.ddavospush.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.alsavo.baseui.R;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.ddavospush.DDMsgClickActivity;
import com.alsavo.ddavospush.bean.MsgBean;
import com.google.gson.Gson;

/**
 * 自定义推送广播接收器
 */
public class DDPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Concatenation turns a null guid into the text "null", so the emptiness check below
			// only fails for an empty guid.
			String appid = "" + DDConfig.appConfig.appInfo.guid;
			if (!TextUtils.isEmpty(appid) && DDSettingSharePreference.getSp().isHasPush()) {
				Bundle bundle = intent.getExtras();
				// 获取服务端推送过来的json数据
				String msg = bundle.getString("com.avos.avoscloud.Data");
				if(!TextUtils.isEmpty(msg)) {
					MsgBean msgBean = new Gson().fromJson(msg, MsgBean.class);
					if(msgBean != null) {
						MsgBean.ExtraData extraData = msgBean.getExtra_data();
						if(extraData != null && !TextUtils.isEmpty(extraData.getAppid()) && extraData.getAppid().equals(DDConfig.appConfig.appInfo.guid)) {
							// 创建状态栏通知
							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
							// 设置通知的内容
							mBuilder.setSmallIcon(R.drawable.ic_launcher);
							// 通知栏标题
							mBuilder.setContentTitle(msgBean.getTitle());
							// 通知栏内容
							mBuilder.setContentText(msgBean.getAlert());
							// 设置点击后消失
							mBuilder.setAutoCancel(true);
							// 状态栏提示文字
							mBuilder.setTicker(msgBean.getAlert());
							// 叠加效果常量
							mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

							Intent resultIntent = new Intent();
							// 传递事件参数
							resultIntent.putExtra("event", extraData.getEvent());
							resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							resultIntent.setClass(context,DDMsgClickActivity.class);
							// The id is the current time in seconds, e.g. 12,345,678 ms gives
							// 12,345; it also serves as the PendingIntent request code. Pushes
							// within the same second share an id, so the later one replaces the
							// earlier notification, and FLAG_UPDATE_CURRENT refreshes its event
							// extra.
							int notifyId = (int) (System.currentTimeMillis() / 1000);
							PendingIntent resultPendingIntent = PendingIntent.getActivity(context,notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(resultPendingIntent);
							NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
							notificationManager.notify(notifyId, mBuilder.build());

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
