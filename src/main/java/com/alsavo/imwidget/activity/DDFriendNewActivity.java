/*
 * Launches a full-screen activity whose single content is DDFriendNewFragment; move sends no
 * extras, and the base class commits the fragment in onCreate.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDFriendNewFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDFriendNewActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDFriendNewFragment.newInstance();
	}

	public static void move(Context context) {
		Intent intent = new Intent(context, DDFriendNewActivity.class);
		context.startActivity(intent);
	}
}
