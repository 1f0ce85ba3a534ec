/*
 * Opens a full-screen activity showing DDPersonDetailsFragment for one user, whose id travels in
 * an intent extra.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDPersonDetailsFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDPersonDetailsActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		// The key here is "user_id", not the "target_id" used by the sibling screens, so any
		// intent built elsewhere must use this key to reach the fragment.
		String targetId = getIntent().getStringExtra("user_id");
		return DDPersonDetailsFragment.newInstance(targetId);
	}

	public static void move(Context context, String targetId) {
		Intent intent = new Intent(context, DDPersonDetailsActivity.class);
		intent.putExtra("user_id", targetId);
		context.startActivity(intent);
	}
}
