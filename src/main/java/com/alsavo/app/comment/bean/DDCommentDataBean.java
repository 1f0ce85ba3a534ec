/*
 * data uses this package's DDCommentBean, which shadows the v2 class of the same name.
 */
package com.alsavo.app.comment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表一页
 */
public class DDCommentDataBean implements Serializable {
    public List<DDCommentBean> data;
}
