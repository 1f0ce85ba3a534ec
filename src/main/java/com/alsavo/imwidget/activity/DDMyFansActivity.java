/*
 * Launches a full-screen activity whose content is DDMyFansFragment; no extras are sent, and the
 * base class commits the fragment during onCreate.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDMyFansFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDMyFansActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDMyFansFragment.newInstance();
	}

	public static void move(Context context) {
		Intent i = new Intent(context, DDMyFansActivity.class);
		context.startActivity(i);
	}
}
