/*
 * Holds one content record in two forms: maps keeps each top-level JSON field as text, and __data
 * keeps the whole JSON text. getValue reads maps directly first, then walks dotted paths by
 * parsing nested JSON text one level at a time. setValue writes to both maps and __data so they
 * stay in step. The named getters are getValue on fixed keys and return "" when a key is absent.
 */
package com.alsavo.commons.v2.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 一条内容数据：后台返回的 JSON 对象展开为 key → 文本（对象、数组为其 JSON 文本），
 * __data 保留原始 JSON。取值支持点路径，如 "indexpic.host"、"create_user.name"、"list.0.title"。
 */
public class DDContentBean implements Serializable {
	public String id;
	/**
	 * Built from JSON, values are never null (JSON null becomes ""), but setValue may store null.
	 */
	public Map<String, String> maps = new HashMap<>();
	public String __data;

	public DDContentBean() {
	}

	public DDContentBean(JSONObject object) {
		if (object != null) {
			// Kept so setValue can rebuild the full object without losing nested fields.
			__data = object.toString();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.opt(key);
				maps.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
			}
			// Taken from the flattened text, so a numeric id 12 becomes "12"; an absent id leaves
			// null.
			id = maps.get("id");
		}
	}

	public DDContentBean(String json) {
		this(toJsonObject(json));
	}

	/**
	 * Blank or malformed JSON gives null here, and the constructor then leaves an empty bean with
	 * a null id instead of throwing.
	 */
	private static JSONObject toJsonObject(String json) {
		try {
			return TextUtils.isEmpty(json) ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * @return key 的值；点路径逐层取 JSON 对象的字段或数组的下标；没有时为 ""
	 */
	public String getValue(String key) {
		if (TextUtils.isEmpty(key) || maps == null) {
			return "";
		}
		// An exact key wins, so a top-level key that itself contains dots is found before any path
		// walking.
		if (maps.containsKey(key)) {
			String v = maps.get(key);
			return v == null ? "" : v;
		}
		int index = key.indexOf('.');
		// No dot, or a leading dot, leaves no path to walk. For example, "list.0.title" has head
		// "list" and steps "0" then "title": it reads array element 0, then that element's title
		// field.
		if (index <= 0) {
			return "";
		}
		String value = maps.get(key.substring(0, index));
		String[] path = key.substring(index + 1).split("\\.");
		for (String p : path) {
			// Each step re-parses the previous level's text. Missing keys, out-of-range or
			// non-numeric indexes, JSON null, and text that is neither an object nor an array all
			// end as "".
			value = getChild(value, p);
			if (value == null) {
				return "";
			}
		}
		return value;
	}

	private static String getChild(String json, String key) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// Trimmed first so leading whitespace does not hide an object or array; a scalar such
			// as "5" cannot be walked into.
			String s = json.trim();
			Object v = null;
			if (s.startsWith("{")) {
				v = new JSONObject(s).opt(key);
			} else if (s.startsWith("[")) {
				JSONArray array = new JSONArray(s);
				int i = Integer.parseInt(key);
				v = i >= 0 && i < array.length() ? array.opt(i) : null;
			}
			// Nested objects and arrays come back as JSON text so the next step can parse them;
			// numbers and booleans come back as their toString.
			return v == null || v == JSONObject.NULL ? null : v.toString();
		} catch (JSONException | NumberFormatException e) {
			return null;
		}
	}

	public void setValue(String key, String value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (maps == null) {
			maps = new HashMap<>();
		}
		// maps is updated first, then __data is mirrored. If __data is not valid JSON, the JSON
		// step fails and only maps and id change. A null value is stored as null in maps, while
		// org.json's put removes the key from __data.
		maps.put(key, value);
		if ("id".equals(key)) {
			id = value;
		}
		try {
			JSONObject object = TextUtils.isEmpty(__data) ? new JSONObject() : new JSONObject(__data);
			object.put(key, value);
			__data = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setIsLike(boolean isLike) {
		// Stored as the text "true" or "false", the same form a flattened JSON boolean takes.
		setValue("is_like", String.valueOf(isLike));
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return getValue("title");
	}

	public String getName() {
		return getValue("name");
	}

	public String getModel() {
		return getValue("model");
	}

	public String getIcon() {
		return getValue("icon");
	}

	public String getSelected_icon() {
		return getValue("selected_icon");
	}

	public String getUrl() {
		return getValue("url");
	}

	public String getOutlink() {
		return getValue("outlink");
	}

	public String getStyle() {
		return getValue("style");
	}

	public String getAttachments() {
		return getValue("attachments");
	}

	public String getNode() {
		return getValue("node");
	}

	/**
	 * @return "nodes" 数组中的节点id
	 */
	public List<String> getNodes() {
		// Accepts both shapes of entry: objects contribute their id field (optString gives "" when
		// it is absent) and plain values contribute their text; JSON nulls are skipped. For
		// example, [{"id":3},7] gives ["3","7"]. Empty or unparseable text gives an empty list.
		List<String> nodes = new ArrayList<>();
		String json = getValue("nodes");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					Object o = array.opt(i);
					if (o instanceof JSONObject) {
						nodes.add(((JSONObject) o).optString("id"));
					} else if (o != null && o != JSONObject.NULL) {
						nodes.add(o.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nodes;
	}
}
