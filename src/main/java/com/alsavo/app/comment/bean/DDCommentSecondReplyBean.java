/*
 * Minimal second-level reply: from names the replier and content holds the text.
 */
package com.alsavo.app.comment.bean;

import java.io.Serializable;

/**
 * 二级回复：回复者昵称与内容
 */
public class DDCommentSecondReplyBean implements Serializable {
    public String from;
    public String content;
}
