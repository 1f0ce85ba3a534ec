/*
 * Only holds an int type code.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 社区页面列表项的数据类型
 */
public class SeekhelpPageListDetail implements Serializable {
	public int dataType;
}
