/*
 * Conditions of one filter item, held as a value of
 * DDComponentConfig.filter_item_dynamic_conditions.
 */
package com.alsavo.commons.v2.config;

import com.alsavo.commons.bean.DDConditionBean;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选项的动态条件：默认选中值的 key 与条件列表
 */
public class DDFilterItemCondition implements Serializable {
	public String default_selected;
	public List<DDConditionBean> conditions;
}
