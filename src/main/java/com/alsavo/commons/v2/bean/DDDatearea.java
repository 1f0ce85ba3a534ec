/*
 * Serializable holder for the start and end of a period, kept as unparsed strings.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;

/**
 * 时间段数据（ISO 8601 的起止时间）
 */
public class DDDatearea implements Serializable {
	public String start;
	public String end;
}
