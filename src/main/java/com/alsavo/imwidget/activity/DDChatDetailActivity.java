/*
 * Opens the private chat settings screen for one target id: move puts the id into the "target_id"
 * extra, and getIMActionBarFragment reads it back to build the DDChatDetailFragment.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDChatDetailFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

/**
 * 私聊设置界面
 */
public class DDChatDetailActivity extends DDIMActionBarActivity {

	public static void move(Context context, String targetId) {
		Intent intent = new Intent(context, DDChatDetailActivity.class);
		intent.putExtra("target_id", targetId);
		context.startActivity(intent);
	}

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDChatDetailFragment.getInstance(getIntent().getStringExtra("target_id"));
	}
}
