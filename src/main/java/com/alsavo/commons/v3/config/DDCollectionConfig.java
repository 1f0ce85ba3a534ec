/*
 * Plain deserialized holder. Its condition carries one DDConditionBean rather than a list.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.bean.DDConditionBean;

import java.io.Serializable;

/**
 * 集合（筛选菜单项）配置：id、名称与筛选条件
 */
public class DDCollectionConfig implements Serializable {
	public String id;
	public String name;
	public DDConditionBean condition;
}
