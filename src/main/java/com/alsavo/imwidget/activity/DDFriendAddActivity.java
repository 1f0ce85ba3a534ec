/*
 * Starts a full-screen activity holding DDFriendAddFragment; move passes no extras, so the
 * fragment is created without any arguments from the caller.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDFriendAddFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDFriendAddActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDFriendAddFragment.newInstance();
	}

	public static void move(Context context) {
		Intent intent = new Intent(context, DDFriendAddActivity.class);
		context.startActivity(intent);
	}
}
