/*
 * Method name plus a map of named parameter values.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 网页调用的 js 接口：方法与参数
 */
public class DDJSApi implements Serializable {
	public String method;
	public Map<String, Object> params;
}
