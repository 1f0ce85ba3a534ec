package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 模块（页面）：id、名称、类型、关联 model 与路由
 */
public class DDModule implements Serializable {
	/**
	 * Filled in DDConfig.getModule from matching JSON field names.
	 */
	public String id;
	public String name;
	public String sectionId;
	public String moduleType;
	public String model;
	public String uri;
	public String viewId;
}
