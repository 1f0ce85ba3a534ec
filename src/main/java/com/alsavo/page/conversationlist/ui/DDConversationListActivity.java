/*
 * Hosts the conversation list as a standalone screen whose list fragment shows the back arrow.
 */
package com.alsavo.page.conversationlist.ui;

import com.alsavo.imwidget.activity.DDIMActionBarActivity;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDConversationListActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		// Passing true makes the fragment add a back arrow in initActionBar.
		return DDConversationListFragment.newInstance(true);
	}

}
