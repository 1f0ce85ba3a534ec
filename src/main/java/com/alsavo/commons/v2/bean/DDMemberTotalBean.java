/*
 * Wrapper whose data list holds the members returned by a member-list response.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员列表的返回数据
 */
public class DDMemberTotalBean implements Serializable {
	public List<DDMemberBean> data;
}
