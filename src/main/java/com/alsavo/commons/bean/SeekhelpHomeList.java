/*
 * Title, total count and the posts. getList creates and stores an empty list when none is set, so
 * it never returns null.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区首页（或版块）的帖子列表
 */
public class SeekhelpHomeList implements Serializable {
	public String name;
	public int seekhelpTotal;
	public ArrayList<SeekhelpDetailBean> list;

	public ArrayList<SeekhelpDetailBean> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}
}
