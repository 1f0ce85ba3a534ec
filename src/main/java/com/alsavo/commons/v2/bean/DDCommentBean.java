/*
 * Serializable comment: text, image list, star rating, submit date, like state and count, the
 * replying member, and the comment it replies to, which nests the same type.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评论：内容、图片、评分、点赞，回复的原评论与评论者
 */
public class DDCommentBean implements Serializable {
	public String id;
	public String comment;
	public List<String> img;
	public String star;
	public String submit_date;
	public boolean is_like;
	public int like;
	public DDMemberBean replyer;
	public DDCommentBean reply_comment;
}
