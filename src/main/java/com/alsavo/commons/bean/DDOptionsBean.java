/*
 * Name, image and condition of one choice; setTarget attaches target component ids to the
 * condition.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选的一个选项：名称、图片与条件
 */
public class DDOptionsBean implements Serializable {
	public String name;
	public String image;
	public DDConditionBean condition;

	/**
	 * 选项的条件作用于这些组件
	 */
	public void setTarget(List<String> target) {
		// With no condition the targets are dropped silently.
		if (condition != null) {
			condition.target = target;
		}
	}
}
