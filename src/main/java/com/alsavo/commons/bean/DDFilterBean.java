/*
 * Tracks which option of a filter group is selected and, for price groups, a typed-in range.
 * getCurrentCondition turns that state into a DDConditionBean, and getCurrentIndexName gives the
 * selected option's label.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一组筛选：标题、类型（"price" 为价格区间）、选项与当前选中项
 */
public class DDFilterBean implements Serializable {
	public String title;
	public String type;
	public List<DDOptionsBean> options;
	public int currentIndex;
	public int minPrices;
	public int maxPrices;

	/**
	 * 初始为第一项
	 */
	public void init() {
		currentIndex = 0;
		minPrices = 0;
		maxPrices = 0;
	}

	private DDOptionsBean getCurrentOption() {
		// An index outside the list, or a null list, yields null rather than throwing.
		if (options != null && currentIndex >= 0 && currentIndex < options.size()) {
			return options.get(currentIndex);
		}
		return null;
	}

	/**
	 * 当前选中项的条件；价格类型按输入的区间生成条件
	 */
	public DDConditionBean getCurrentCondition() {
		// Only a price group with at least one non-zero bound takes this path; both bounds at 0
		// fall back to the selected option's condition.
		if ("price".equals(type) && (minPrices != 0 || maxPrices != 0)) {
			DDConditionBean condition = new DDConditionBean();
			DDOptionsBean option = getCurrentOption();
			// The key comes from the selected option's condition when there is one, otherwise
			// "price".
			condition.key = option != null && option.condition != null ? option.condition.key : "price";
			condition.operator = "between";
			// Bounds are joined as "min,max", e.g. 100 and 0 give "100,0".
			condition.value = minPrices + "," + maxPrices;
			return condition;
		}
		DDOptionsBean option = getCurrentOption();
		return option != null ? option.condition : null;
	}

	public String getCurrentIndexName() {
		DDOptionsBean option = getCurrentOption();
		return option != null ? option.name : "";
	}
}
