/*
 * Serializable address text, with latitude and longitude kept as strings.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;

/**
 * 地址数据：文字地址与经纬度
 */
public class DDAddress implements Serializable {
	public String address;
	public String lat;
	public String lng;
}
