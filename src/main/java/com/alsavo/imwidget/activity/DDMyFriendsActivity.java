/*
 * Opens a full-screen activity hosting DDMyFriendsFragment; move adds no extras, and the base
 * class places the fragment in its container in onCreate.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDMyFriendsFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDMyFriendsActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDMyFriendsFragment.newInstance();
	}

	public static void move(Context context) {
		Intent i = new Intent(context, DDMyFriendsActivity.class);
		context.startActivity(i);
	}
}
