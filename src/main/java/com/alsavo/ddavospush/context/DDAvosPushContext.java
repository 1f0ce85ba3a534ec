/*
 * Connects the module lifecycle to the AVOS push service. init configures the service from the
 * app's push keys and, for a logged-in user, tags the device installation with the user id.
 * userLogin repeats that tagging after a later login. Installations are saved in the background,
 * so results arrive only through callbacks; these log the outcome and, in initPush, store the
 * installation id in a static field.
 */
package com.alsavo.ddavospush.context;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.alsavo.base.log.MLog;
import com.alsavo.base.utils.DDSystemUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDPushKey;
import com.alsavo.commons.v3.factory.DDReflectHelper;
import com.alsavo.ddavospush.DDMsgClickActivity;
import com.alsavo.module.sdk.base.DDModuleContext;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.module.sdk.module.DDUser;

public class DDAvosPushContext extends DDModuleContext {
	private static final String TAG = "DDAvosPushContext";
	private Context mContext;
	/**
	 * Null until a background save started by initPush succeeds, so code that reads it earlier
	 * sees null.
	 */
	public static String installationId;

	@Override
	public void init(DDContext context) {
		// 初始化avos,已登录时同步用户id
		mContext = context.getContext();
		initPush(mContext);
		// With a logged-in user this starts a second background save after the one initPush
		// already began.
		if (context.isLogin()) {
			DDUser user = context.getUserInfo();
			if (user != null && !TextUtils.isEmpty(user.getId())) {
				syncAvosInfo(user.getId());
			}
		}
	}

	@Override
	public void userLogin(DDContext context, DDUser user) {
		if (user != null && !TextUtils.isEmpty(user.getId())) {
			syncAvosInfo(user.getId());
		}
	}

	/**
	 * Sets user_id on the current installation and saves it asynchronously; a failure is only
	 * logged and the save is not retried.
	 */
	public void syncAvosInfo(String id) {
		// 同步用户id到avos
		AVInstallation avInstallation = AVInstallation.getCurrentInstallation();
		avInstallation.put("user_id", id);
		avInstallation.saveInBackground(new SaveCallback() {
			public void done(AVException e) {
				if (e == null) {
					Log.d(TAG, "done: syncUserId success");
				} else {
					Log.d(TAG, "done: syncUserId error");
				}
			}
		});
	}

	/**
	 * 推送系统初始化(avos)
	 * @param context
	 * @return installationId,未配置推送时为设备id与包名的md5
	 */
	private String initPush(Context context) {
		DDPushKey ddPushKey = DDConfig.appConfig. push;
		// A missing config, or an empty app id or key, disables push in the stored settings and
		// returns a hash of device id plus package name instead of an installation id.
		if(ddPushKey == null || TextUtils.isEmpty(ddPushKey.avAppId) || TextUtils.isEmpty(ddPushKey.avAppKey)) {
			MLog.log("init avos end: no push setting");
			DDSettingSharePreference.getSp().enablePush(false);
			AVOSCloud.initialize(context, "", "");
			return DDUtil.md5(DDSystemUtils.getDeviceId(context.getApplicationContext()) + context.getPackageName());
		} else {
			AVOSCloud.initialize(context, ddPushKey.avAppId, ddPushKey.avAppKey);
			// 设置默认的推送点击页面
			PushService.setDefaultPushCallback(context, DDMsgClickActivity.class);
			// 只有推送开关打开时才订阅频道,否则取消订阅
			if (DDSettingSharePreference.getSp().isHasPush()) {
				MLog.log("init avos end: push is open");
				PushService.subscribe(context, "alsavo", DDMsgClickActivity.class);
				try {
					// If WelcomeActivity cannot be found, both of these subscriptions are skipped,
					// but the "alsavo" one stays.
					PushService.subscribe(context, "android", DDReflectHelper.getClazz("com.alsavo.app.welcome.WelcomeActivity"));
					PushService.subscribe(context, context.getPackageName(), DDReflectHelper.getClazz("com.alsavo.app.welcome.WelcomeActivity"));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				MLog.log("init avos end: push is close");
				PushService.unsubscribe(context, "alsavo");
				PushService.unsubscribe(context, "android");
				PushService.unsubscribe(context, context.getPackageName());
			}
			AVInstallation avInstallation = AVInstallation.getCurrentInstallation();
			// Tags the installation with the member id before this save, so it is already linked
			// before init's own sync runs.
			if(DDMemberManager.isLogin()) {
				avInstallation.put("user_id", DDMemberManager.getMemberId());
			}
			avInstallation.saveInBackground(new SaveCallback() {
				public void done(AVException e) {
					if (e == null) {
						installationId = AVInstallation.getCurrentInstallation().getInstallationId();
						Log.d(TAG, "done: saveInBackground success installationId: " + installationId);
					} else {
						Log.d(TAG, "done: saveInBackground error");
					}
				}
			});
			// Returns whatever the static field holds at this moment; the callback above runs only
			// after the background save, so this can still be null.
			return installationId;
		}
	}

}
