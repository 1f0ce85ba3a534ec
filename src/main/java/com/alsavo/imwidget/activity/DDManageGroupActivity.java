/*
 * Opens a full-screen activity hosting DDManagerGroupFragment for the group whose id move places
 * in the "target_id" extra. getIMActionBarFragment reads that id back when the base class builds
 * the fragment.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDManagerGroupFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDManageGroupActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String targetId = getIntent().getStringExtra("target_id");
		return DDManagerGroupFragment.newInstance(targetId);
	}

	public static void move(Context context, String targetId) {
		Intent intent = new Intent(context, DDManageGroupActivity.class);
		intent.putExtra("target_id", targetId);
		context.startActivity(intent);
	}
}
