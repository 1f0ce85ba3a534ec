/*
 * One post with its images, comments and joint list. getCommentList and getJointList create and
 * store an empty list when the field is null, while getContentImg returns the field as is and can
 * return null. isTop and isUserManager read their flags directly.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区（求助/帖子）的一条帖子
 */
public class SeekhelpDetailBean implements Serializable {
	public String id;
	public String sortId;
	public String sectionId;
	public String sectionName;
	public String content;
	public String createTime;
	public String location;
	public String memberId;
	public String memberName;
	public String memberAvatar;
	public int commentNum;
	public int jointNum;
	public int shareNum;
	public boolean is_joint;
	public boolean is_top;
	public boolean is_manager;
	public ArrayList<DDImage> contentImg;
	public ArrayList<SeekhelpCommentBean> comment;
	public ArrayList<SeekhelpReplyBean> jointList;

	/**
	 * Unlike the other list getters this one does no lazy creation.
	 */
	public ArrayList<DDImage> getContentImg() {
		return contentImg;
	}

	public ArrayList<SeekhelpCommentBean> getCommentList() {
		if (comment == null) {
			comment = new ArrayList<>();
		}
		return comment;
	}

	public ArrayList<SeekhelpReplyBean> getJointList() {
		if (jointList == null) {
			jointList = new ArrayList<>();
		}
		return jointList;
	}

	public boolean isTop() {
		return is_top;
	}

	/**
	 * 发帖人是否为版块管理员
	 */
	public boolean isUserManager() {
		return is_manager;
	}
}
