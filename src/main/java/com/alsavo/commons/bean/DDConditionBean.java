/*
 * Holds one filter clause and its target component ids. isTarget tests whether an id is covered,
 * and toJson writes the clause, filling in defaults.
 */
package com.alsavo.commons.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 数据筛选条件：key operator value（如 id = 12），target 为条件作用的组件id
 */
public class DDConditionBean implements Serializable {
	public String key;
	public String operator;
	public String value;
	public List<String> target;

	/**
	 * 没有 target 时作用于所有组件
	 */
	public boolean isTarget(String id) {
		// A null or empty list counts as covering every id.
		return target == null || target.isEmpty() || target.contains(id);
	}

	/**
	 * @return {"key":..,"operator":..,"value":..}；没有 key 时为 null
	 */
	public JSONObject toJson() {
		if (key == null) {
			return null;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("key", key);
			// A missing operator becomes "=" and a missing value becomes "", e.g. key "id" alone
			// gives {"key":"id","operator":"=","value":""}.
			object.put("operator", operator == null ? "=" : operator);
			object.put("value", value == null ? "" : value);
		} catch (JSONException e) {
			// Any JSONException yields null, the same result as a missing key.
			return null;
		}
		return object;
	}
}
