/*
 * Starts a full-screen activity that lists group chats through DDGroupChatListFragment, and passes
 * the fragment a list of chosen group type strings.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDGroupChatListFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

import java.util.ArrayList;

public class DDGroupChatListActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		// The extra key is the fragment's own TYPE constant, so this read and move use the same
		// key; the list comes back null when no list was set.
		return DDGroupChatListFragment.newInstance(getIntent().getStringArrayListExtra(DDGroupChatListFragment.TYPE));
	}

	public static void move(Context context, ArrayList<String> chosenGroupTypes) {
		Intent intent = new Intent(context, DDGroupChatListActivity.class);
		intent.putStringArrayListExtra(DDGroupChatListFragment.TYPE, chosenGroupTypes);
		context.startActivity(intent);
	}
}
