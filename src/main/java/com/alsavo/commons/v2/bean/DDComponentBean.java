/*
 * Serializable data node for a component that extends Observable, so observers can be registered
 * on it. A node holds a v2 config or a v3 viewConfig, one content item, and child nodes. The
 * JSON-array constructor turns each object in the array into a child carrying its position and a
 * DDContentBean.
 */
package com.alsavo.commons.v2.bean;

import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 组件的数据：组件配置（v2 的 config 或 v3 的 viewConfig）、本条内容（item）、子项（cmpItems）。
 * datatype 标出占位项（如 "top"、"bottom" 边距）。
 */
public class DDComponentBean extends Observable implements Serializable {
	public String id;
	public String datatype;
	public int position;
	public int count;
	public DDComponentConfig config;
	public DDViewConfig viewConfig;
	public DDContentBean item;
	/**
	 * Starts as an empty list, so loops over children need no null check unless the list is
	 * replaced.
	 */
	public List<DDComponentBean> cmpItems = new ArrayList<>();

	public DDComponentBean() {
	}

	public DDComponentBean(String datatype) {
		this.datatype = datatype;
	}

	public DDComponentBean(DDComponentConfig config) {
		this.config = config;
	}

	public DDComponentBean(DDViewConfig viewConfig) {
		this.viewConfig = viewConfig;
	}

	/**
	 * 由一组内容数据生成：每条数据为一个子项
	 */
	public DDComponentBean(JSONArray array, String id) {
		this.id = id;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Non-object entries are skipped, and position is the index in cmpItems, not in
				// the array; for example, [obj, 5, obj] gives positions 0 and 1 and count 2.
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					DDComponentBean child = new DDComponentBean();
					child.position = cmpItems.size();
					child.item = new DDContentBean(object);
					cmpItems.add(child);
				}
			}
			// count is set only here; it stays 0 for a null array and in the other constructors.
			count = cmpItems.size();
		}
	}

	public DDContentBean getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}
}
