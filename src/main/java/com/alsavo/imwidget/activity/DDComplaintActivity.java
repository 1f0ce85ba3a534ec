/*
 * Launches a full-screen activity that shows DDComplaintFragment for a target id and a group id,
 * both passed through intent extras set by move.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDComplaintFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDComplaintActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String targetId = getIntent().getStringExtra("target_id");
		String groupId = getIntent().getStringExtra("group_id");
		// The fragment factory takes the group id first and the target id second, which is the
		// reverse of the order of move's parameters.
		return DDComplaintFragment.newInstance(groupId,targetId);
	}

	public static void move(Context context, String targetId, String groupId) {
		Intent intent = new Intent(context, DDComplaintActivity.class);
		intent.putExtra("target_id", targetId);
		intent.putExtra("group_id", groupId);
		context.startActivity(intent);
	}
}
