/*
 * Extends the v2 comment bean with one int, reply_num, which is 0 unless set.
 */
package com.alsavo.app.comment.bean;

/**
 * 评论（v3 接口）：在通用评论之外带回复数
 */
public class DDCommentBean extends com.alsavo.commons.v2.bean.DDCommentBean {
    public int reply_num;
}
