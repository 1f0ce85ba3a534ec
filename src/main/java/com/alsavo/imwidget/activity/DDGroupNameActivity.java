/*
 * Starts a full-screen activity showing DDGroupNameFragment for one group; move passes the group
 * id to the fragment under the "group_id" extra key.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDGroupNameFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDGroupNameActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String groupId = getIntent().getStringExtra("group_id");
		return DDGroupNameFragment.newInstance(groupId);
	}

	public static void move(Context context, String groupId) {
		Intent intent = new Intent(context, DDGroupNameActivity.class);
		intent.putExtra("group_id", groupId);
		context.startActivity(intent);
	}
}
