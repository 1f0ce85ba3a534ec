/*
 * Opens the group member list in one of three modes: the full list, removing members, or choosing
 * an owner. Each public helper calls the private move, which stores the group id and a mode code
 * as extras. getIMActionBarFragment reads both values back and hands them to
 * DDGroupMemberListFragment.
 */
package com.alsavo.imwidget.activity;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.fragment.DDGroupMemberListFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDGroupMemberListActivity extends DDIMActionBarActivity {

	public static final String EXTRA_ACTION = "action";
	/**
	 * Mode codes for the EXTRA_ACTION extra. ACTION_SHOW_LIST is also the fallback when the
	 * activity is launched without that extra.
	 */
	public static final int    ACTION_SHOW_LIST = 1;
	public static final int    ACTION_MINUS_MEMBER = 2;
	public static final int    ACTION_SET_OWNER = 3;

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		String targetId = getIntent().getStringExtra("target_id");
		int action = getIntent().getIntExtra(EXTRA_ACTION, ACTION_SHOW_LIST);
		return DDGroupMemberListFragment.newInstance(targetId,action);
	}

	public static void showFullMembers(Context context, String targetId) {
		move(context,targetId,ACTION_SHOW_LIST);
	}


	public static void minusMember(Context context, String targetId) {
		move(context,targetId,ACTION_MINUS_MEMBER);
	}

	public static void setOwner(Context context, String targetId) {
		move(context,targetId,ACTION_SET_OWNER);
	}

	private static void move(Context context, String targetId, int action) {
		Intent intent = new Intent(context, DDGroupMemberListActivity.class);
		intent.putExtra("target_id", targetId);
		intent.putExtra(EXTRA_ACTION, action);
		context.startActivity(intent);
	}
}
