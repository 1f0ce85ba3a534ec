/*
 * Opens a full-screen activity whose only content is DDChatBgFragment, and carries a title string
 * from the launching code into that fragment.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDChatBgFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDChatBgActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		// Reads back the title that move stored under "title"; it is null if the activity was
		// started without that extra.
		String title = getIntent().getStringExtra("title");
		return DDChatBgFragment.newInstance(title);
	}

	public static void move(Context context, String title) {
		Intent intent = new Intent(context, DDChatBgActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
}
