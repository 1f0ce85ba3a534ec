/*
 * Component configuration tree deserialized from JSON, where components holds nested child configs
 * of the same type. Lookups walk that tree recursively. The type checks compare component_type
 * with the enum strings, and the load-more helpers read only the last direct child.
 */
package com.alsavo.commons.v2.config;

import android.text.TextUtils;

import com.alsavo.commons.bean.DDConditionBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 组件（v2）配置：容器组件包含子组件（components），列表组件可加载更多，
 * 详情组件按内容id取数据；mapping 为字段映射（组件字段 → 数据 key 路径）。
 */
public class DDComponentConfig implements Serializable {

	/**
	 * Each string is matched exactly, and case-sensitively, against component_type.
	 */
	public enum COMPONENT_TYPE {
		LIST("list"), DETAIL("detail"), NAVIGATOR("navigator");

		private final String type;

		COMPONENT_TYPE(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public String id;
	public String name;
	public int ori_module_id;
	public int ori_component_id;
	public String component_type;
	public String target_id;
	public List<String> targets;
	public Object data;
	public boolean show_more;
	public boolean load_more;
	public int page_count;
	public Map<String, String> mapping;
	public List<DDComponentConfig> components;
	public List<DDConditionBean> dynamic_conditions;
	public Map<String, DDFilterItemCondition> filter_item_dynamic_conditions;

	/**
	 * 在子组件中（逐层）查找 id 或 ori_component_id 相同的组件配置
	 */
	public DDComponentConfig getComponentConfigById(String id) {
		if (TextUtils.isEmpty(id) || components == null) {
			return null;
		}
		for (DDComponentConfig component : components) {
			if (component == null) {
				continue;
			}
			// An id matches either the string id or the numeric ori_component_id in text form. For
			// example, "12" matches a child whose ori_component_id is 12.
			if (TextUtils.equals(id, component.id) || TextUtils.equals(id, String.valueOf(component.ori_component_id))) {
				return component;
			}
			// The search is depth-first: a child's whole subtree is searched before its next
			// sibling, and the first match in that order wins. This config itself is never
			// compared, only its descendants.
			DDComponentConfig child = component.getComponentConfigById(id);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	public String getTargetId() {
		if (!TextUtils.isEmpty(target_id)) {
			return target_id;
		}
		// A non-empty target_id wins. Otherwise the first entry of targets is returned, or null
		// when that list is null or empty.
		return targets != null && !targets.isEmpty() ? targets.get(0) : null;
	}

	public List<String> getTargets() {
		return targets;
	}

	public String getMapping(String key) {
		return mapping != null && key != null ? mapping.get(key) : null;
	}

	public boolean isMappingComponentItem() {
		return mapping != null && !mapping.isEmpty();
	}

	public boolean isComponentList() {
		return COMPONENT_TYPE.LIST.getType().equals(component_type);
	}

	public boolean isDetail() {
		return COMPONENT_TYPE.DETAIL.getType().equals(component_type);
	}

	public boolean isNavigator() {
		return COMPONENT_TYPE.NAVIGATOR.getType().equals(component_type);
	}

	private DDComponentConfig getLastComponent() {
		return components != null && !components.isEmpty() ? components.get(components.size() - 1) : null;
	}

	public boolean isLastComponentSupportLoadMore() {
		DDComponentConfig last = getLastComponent();
		return last != null && last.load_more;
	}

	public int getLastComponentLoadMorePageCount() {
		DDComponentConfig last = getLastComponent();
		// Falls back to 20 items per page when there are no children or the last child's
		// page_count is zero or negative.
		return last != null && last.page_count > 0 ? last.page_count : 20;
	}
}
