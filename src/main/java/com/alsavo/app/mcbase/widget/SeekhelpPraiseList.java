/*
 * Vertical block on the post detail page with two text views: the number of likes, and the likers'
 * names joined by "、". setDataList hides the whole block when there are no likers and shows it
 * otherwise.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.bean.SeekhelpReplyBean;

import java.util.ArrayList;

/**
 * 帖子详情的点赞列表：“N人赞过”与点赞人的昵称；没人点赞时隐藏
 */
public class SeekhelpPraiseList extends LinearLayout {

	private final TextView praiseCount;
	private final TextView praiseNames;

	public SeekhelpPraiseList(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 10 is converted with toDip and used as padding on all four sides.
		int p = DDScreenUtils.toDip(10);
		setPadding(p, p, p, p);
		praiseCount = new TextView(context);
		praiseCount.setTextColor(Color.GRAY);
		praiseNames = new TextView(context);
		praiseNames.setTextColor(Color.parseColor("#3a6ea5"));
		praiseNames.setGravity(Gravity.LEFT);
		addView(praiseCount);
		addView(praiseNames);
	}

	/**
	 * @param jointList 点赞的人
	 * @param isJoint   当前用户是否已赞（已在 jointList 中，不另作显示）
	 */
	public void setDataList(ArrayList<SeekhelpReplyBean> jointList, boolean isJoint) {
		// A null list counts as empty, so the block is hidden.
		int count = jointList != null ? jointList.size() : 0;
		if (count == 0) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// The count includes entries skipped below. For example, three entries, one with an empty
		// memberName, show "3人赞过" followed by only two names.
		praiseCount.setText(count + "人赞过");
		StringBuilder names = new StringBuilder();
		for (SeekhelpReplyBean joint : jointList) {
			if (joint == null || TextUtils.isEmpty(joint.memberName)) {
				continue;
			}
			// The separator goes only between names, so there is never one at the start or the
			// end.
			if (names.length() > 0) {
				names.append("、");
			}
			names.append(joint.memberName);
		}
		praiseNames.setText(names.toString());
	}
}
