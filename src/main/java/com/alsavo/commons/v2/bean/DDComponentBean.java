package com.alsavo.commons.v2.bean;

import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组件的数据：组件配置（v2 的 config 或 v3 的 viewConfig）、本条内容（item）、子项（cmpItems）。
 * datatype 标出占位项（如 "top"、"bottom" 边距）。
 */
public class DDComponentBean implements Serializable {
	public String id;
	public String datatype;
	public int position;
	public int count;
	public DDComponentConfig config;
	public DDViewConfig viewConfig;
	public DDContentBean item;
	public List<DDComponentBean> cmpItems = new ArrayList<>();

	public DDComponentBean() {
	}

	public DDComponentBean(String datatype) {
		this.datatype = datatype;
	}

	public DDComponentBean(DDComponentConfig config) {
		this.config = config;
		if (config != null) {
			this.id = config.id;
		}
	}

	public DDComponentBean(DDViewConfig viewConfig) {
		this.viewConfig = viewConfig;
		if (viewConfig != null) {
			this.id = viewConfig.id;
		}
	}

	public DDContentBean getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}
}
