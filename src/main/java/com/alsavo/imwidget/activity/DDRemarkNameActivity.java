/*
 * Starts a full-screen activity hosting DDRemarkNameFragment for the id that move stores under
 * "target_id". getIMActionBarFragment reads it back and gets null if that extra is absent.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDRemarkNameFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDRemarkNameActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String mTargetId = getIntent().getStringExtra("target_id");
		return DDRemarkNameFragment.newInstance(mTargetId);
	}

	public static void move(Context context, String targetId) {
		Intent intent = new Intent(context, DDRemarkNameActivity.class);
		intent.putExtra("target_id", targetId);
		context.startActivity(intent);
	}
}
