/*
 * Serializable wrapper holding a list of comments under data.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表的返回数据
 */
public class DDCommentTotal implements Serializable {
	public List<DDCommentBean> data;
}
