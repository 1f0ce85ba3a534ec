/*
 * Starts a full-screen activity that shows DDMyCaresFragment; move passes no extras, and the base
 * class installs the fragment in onCreate.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDMyCaresFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDMyCaresActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDMyCaresFragment.newInstance();
	}

	public static void move(Context context) {
		Intent i = new Intent(context, DDMyCaresActivity.class);
		context.startActivity(i);
	}
}
