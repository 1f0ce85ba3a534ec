package com.alsavo.commons.v2.bean;

import java.io.Serializable;

/**
 * 价格数据：现价与原价
 */
public class DDPrice implements Serializable {
	public String now;
	public String origin;
}
