/*
 * Serializable base for data beans, with two static helpers: one compares two string maps, and one
 * flattens a JSON object's top level into a string map.
 */
package com.alsavo.commons.v2.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据 bean 的基类（可序列化，随 Intent / Bundle 传递）
 */
public class DDBaseBean implements Serializable {

	/**
	 * 新旧两组数据的差异：新增或值变了的 key 取新值，删去的 key 取 ""
	 */
	public static Map<String, String> getDiff(Map<String, String> oldMap, Map<String, String> newMap) {
		// A null map counts as empty. For example, old {a=1,b=2,c=3} and new {a=1,b=5,d=4} give
		// {b=5,d=4,c=""}. A new key with a null value is kept as null, which tells it apart from a
		// removed key ("").
		HashMap<String, String> diff = new HashMap<>();
		if (newMap != null) {
			for (Map.Entry<String, String> entry : newMap.entrySet()) {
				String oldValue = oldMap != null ? oldMap.get(entry.getKey()) : null;
				boolean same = oldMap != null && oldMap.containsKey(entry.getKey())
						&& (oldValue == null ? entry.getValue() == null : oldValue.equals(entry.getValue()));
				if (!same) {
					diff.put(entry.getKey(), entry.getValue());
				}
			}
		}
		if (oldMap != null) {
			for (String key : oldMap.keySet()) {
				if (newMap == null || !newMap.containsKey(key)) {
					diff.put(key, "");
				}
			}
		}
		return diff;
	}

	/**
	 * JSON 对象的第一层展开为 key → 文本（对象、数组为其 JSON 文本，null 为 ""）
	 */
	protected static Map<String, String> toMap(JSONObject jsonObject) {
		// JSON null becomes "", and nested objects and arrays become their JSON text; for example,
		// {"n":1,"o":{"k":2}} gives n="1" and o="{"k":2}". A null object gives an empty map.
		Map<String, String> map = new HashMap<>();
		if (jsonObject != null) {
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = jsonObject.opt(key);
				map.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
			}
		}
		return map;
	}
}
