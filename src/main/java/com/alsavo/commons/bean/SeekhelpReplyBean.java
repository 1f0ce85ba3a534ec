/*
 * Plain public fields for one reply's id, text and author.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 评论的一条回复（或一个点赞的人）
 */
public class SeekhelpReplyBean implements Serializable {
	public String id;
	public String content;
	public String memberId;
	public String memberName;
	public String memberAvatar;
}
