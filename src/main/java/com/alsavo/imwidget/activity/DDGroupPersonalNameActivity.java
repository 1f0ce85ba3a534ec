/*
 * Opens a full-screen activity hosting DDGroupPersonalNameFragment. move stores the group id under
 * "group_id", and getIMActionBarFragment reads it back, getting null if the activity was launched
 * without it.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDGroupPersonalNameFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDGroupPersonalNameActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String groupId = getIntent().getStringExtra("group_id");
		return DDGroupPersonalNameFragment.newInstance(groupId);
	}

	public static void move(Context context, String groupId) {
		Intent intent = new Intent(context, DDGroupPersonalNameActivity.class);
		intent.putExtra("group_id", groupId);
		context.startActivity(intent);
	}
}
