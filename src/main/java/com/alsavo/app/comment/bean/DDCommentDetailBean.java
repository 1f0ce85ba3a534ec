/*
 * Serializable pair: record_comment is the parent comment, and data holds one page of
 * DDCommentReplyBean replies.
 */
package com.alsavo.app.comment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论详情：被回复的评论与其回复一页
 */
public class DDCommentDetailBean implements Serializable {
    public DDCommentBean record_comment;
    public List<DDCommentReplyBean> data;
}
