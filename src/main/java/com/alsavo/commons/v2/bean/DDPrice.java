/*
 * Current and original price as strings, built from JSON through DDJsonUtils.parseBean.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;

/**
 * 价格数据：现价与原价
 */
public class DDPrice implements Serializable {
	public String now;
	public String origin;

	/**
	 * 由价格的 JSON 文本解析，无法解析时为 null
	 */
	public static DDPrice createFromJson(String json) {
		return com.alsavo.commons.v3.utils.DDJsonUtils.parseBean(json, DDPrice.class);
	}
}
