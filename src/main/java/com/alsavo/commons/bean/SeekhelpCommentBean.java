/*
 * One comment with counts, flags and replies. getReplyList creates an empty list on first call
 * when none is set, so callers never see null and items added to it stay on the bean.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子的一条评论及其回复
 */
public class SeekhelpCommentBean implements Serializable {
	public String id;
	public String cid;
	public String sortId;
	public String commentType;
	public String content;
	public String createTime;
	public String memberId;
	public String memberName;
	public String memberAvatar;
	public int commentNum;
	public int jointNum;
	public boolean is_joint;
	public boolean is_manager;
	public ArrayList<SeekhelpReplyBean> replyList;

	public ArrayList<SeekhelpReplyBean> getReplyList() {
		// Assigning the new list to the field is what makes later additions persist.
		if (replyList == null) {
			replyList = new ArrayList<>();
		}
		return replyList;
	}

	public boolean isUserManager() {
		return is_manager;
	}
}
