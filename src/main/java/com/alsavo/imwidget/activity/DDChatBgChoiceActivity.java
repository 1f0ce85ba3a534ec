/*
 * Opens a full-screen activity showing DDChatBgChoiceFragment; move starts it with no extras, and
 * the base class installs the fragment during onCreate.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDChatBgChoiceFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDChatBgChoiceActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		return DDChatBgChoiceFragment.newInstance();
	}

	public static void move(Context context) {
		Intent intent = new Intent(context, DDChatBgChoiceActivity.class);
		context.startActivity(intent);
	}
}
