/*
 * Serializable pair of a data key and the text shown for one row.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 一行：数据 key 与显示文字
 */
public class DDRow implements Serializable {
	public String key;
	public String text;
}
