/*
 * Opens a full-screen activity showing DDFriendValidateFragment for one target id, which move
 * stores in the "target_id" extra.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDFriendValidateFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDFriendValidateActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		// This must use the same "target_id" key that move writes; if the extra is missing, the
		// value here is null.
		String targetId = getIntent().getStringExtra("target_id");
		return DDFriendValidateFragment.newInstance(targetId);
	}

	public static void move(Context context, String targetId) {
		Intent intent = new Intent(context, DDFriendValidateActivity.class);
		intent.putExtra("target_id", targetId);
		context.startActivity(intent);
	}
}
