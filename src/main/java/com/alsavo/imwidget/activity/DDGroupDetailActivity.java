/*
 * Shows DDGroupDetailFragment for the id in the "target_id" extra; this class has no move helper,
 * so callers build that intent themselves.
 */
package com.alsavo.imwidget.activity;

import com.alsavo.imwidget.fragment.DDGroupDetailFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDGroupDetailActivity extends DDIMActionBarActivity {

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String targetId = getIntent().getStringExtra("target_id");
		return DDGroupDetailFragment.newInstance(targetId);
	}

}
