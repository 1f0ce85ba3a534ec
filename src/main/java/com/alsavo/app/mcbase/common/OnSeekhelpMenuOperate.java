/*
 * Callbacks for a row's action buttons. SeekhelpBaseDetail implements onCommentClick and treats
 * data that is a comment as the target of a reply.
 */
package com.alsavo.app.mcbase.common;

import com.alsavo.baseui.listview.ViewHolder;

/**
 * 帖子条目上的操作按钮：点赞、评论、分享、删除
 */
public interface OnSeekhelpMenuOperate {

	void onPraiseClick(ViewHolder holder, Object data);

	void onCommentClick(ViewHolder holder, Object data);

	void onShareClick(ViewHolder holder, Object data);

	void onDeleteClick(ViewHolder holder, Object data);
}
