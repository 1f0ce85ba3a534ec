/*
 * Pass-through activity that turns a memberId extra into a user-info URI, opens it through
 * DDUriController and closes at once.
 */
package com.alsavo.app.usercenter.friend;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.dduri.DDUriController;

/**
 * 其他用户的资料：按 extra "memberId" 打开用户详情（alsavo://user/user_info）
 */
public class UserOtherInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String memberId = getIntent().getStringExtra("memberId");
		if (!TextUtils.isEmpty(memberId)) {
			DDUriController.openUri(this, "alsavo://user/user_info/?user_id=" + memberId);
		}
		// finish runs even when memberId is missing or empty, so this screen never stays on top.
		finish();
	}
}
