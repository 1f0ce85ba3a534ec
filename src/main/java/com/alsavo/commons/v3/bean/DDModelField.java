/*
 * Field definition of a model, with a null-safe accessor for its allowed values.
 */
package com.alsavo.commons.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model 的字段定义
 */
public class DDModelField implements Serializable {
	public String key;
	public String data_type;
	public String widget_type;
	public boolean required;
	public String sub_data_model;
	public DDModelFieldSetting field_type_setting;

	/**
	 * 字段输入设置中的可选值（widget type setting 的 collection），没有时为空列表
	 */
	public List<String> getWTSCollectionStr() {
		// Always returns a fresh list copied from the setting, never null. Callers may modify it
		// without touching field_type_setting.
		List<String> list = new ArrayList<>();
		if (field_type_setting != null && field_type_setting.collection != null) {
			list.addAll(field_type_setting.collection);
		}
		return list;
	}
}
