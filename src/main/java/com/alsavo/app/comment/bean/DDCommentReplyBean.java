/*
 * Plain fields for one reply; submit_date stays a raw string, and replies nests the second-level
 * DDCommentSecondReplyBean items.
 */
package com.alsavo.app.comment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 对评论的一条回复，及其下的二级回复
 */
public class DDCommentReplyBean implements Serializable {
    public String id;
    public String nick_name;
    public String avatar;
    public String submit_date;
    public String content;
    public List<DDCommentSecondReplyBean> replies;
}
