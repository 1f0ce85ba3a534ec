/*
 * String key/value load parameters that stay non-null through setParams.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载参数（随 Bundle 传递）
 */
public class DDParams implements Serializable {
	public HashMap<String, String> params = new HashMap<>();

	public void setParams(Map<String, String> params) {
		// Copies into a new HashMap, so later edits to the caller's map don't leak in. A null
		// argument gives an empty map.
		this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
	}

	public HashMap<String, String> getParams() {
		return params;
	}
}
