/*
 * A pass-through activity opened from a push notification. It reads the "event" extra and
 * initializes base data. It then either opens that URI through DDUriController or, when there is
 * no event, starts the main activity in a new or reset task. It never stays on screen, because
 * finish runs in the finally block whatever happens.
 */
package com.alsavo.ddavospush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.baseui.init.InitUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDUriController;

public class DDMsgClickActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			String uri = null;
			try {
				// A missing extras bundle throws here; the catch leaves uri null, so the
				// main-activity branch runs.
				uri = intent.getExtras().getString("event");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// 初始化基础数据
				InitUtils.initBase(this);
				// 事件为空
				if (TextUtils.isEmpty(uri)) {
					intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					DDController.goToMainActivity(this, intent,
							DDConfig.appConfig.appInfo.mainui);
				} else {
					DDUriController.openUri(this, uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			finish();
		}
	}

}
