/*
 * Callbacks that a post or comment row fires for taps on its user, on the row itself and on its
 * section; data is the object bound to that row.
 */
package com.alsavo.app.mcbase.common;

import com.alsavo.baseui.listview.ViewHolder;

/**
 * 帖子条目上的点击：用户、条目本身、版块
 */
public interface OnSeekhelpItemOperate {

	void onUserClick(ViewHolder holder, Object data);

	void onItemClick(ViewHolder holder, Object data);

	void onSectionClick(ViewHolder holder, Object data);
}
