/*
 * Describes one page entry: its id, module type, linked model, route uri, component configuration
 * and view configuration. Gson aliases accept snake_case keys for moduleType and viewId.
 */
package com.alsavo.commons.v3.config;

import android.text.TextUtils;

import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 模块页对应的DDModuleConfig对象去对应模块的数据查找当前模块关联的module_id
 */
public class DDModuleConfig implements Serializable {
	// 页面id
	public String id;
	/**
	 * 是否默认的详情页
	 */
	public boolean default_detail;
	// 页面名
	public String name;
	// 模块id
	public String sectionId;
	// 模块类型
	@SerializedName(value = "moduleType", alternate = { "module_type" })
	public String moduleType;
	// 模块关联数据ID
	public String model;
	// 模块的路由信息
	public String uri;
	// 组件数据配置
	public DDComponentConfig componentConfig;
	// view对应的样式配置
	public DDViewConfig viewConfig;
	@SerializedName(value = "viewId", alternate = { "view_id" })
	public String viewId;

	/**
	 * True only for a moduleType of exactly "func"; a null value or a different case gives false.
	 */
	public boolean isFunc() {
		return TextUtils.equals("func", moduleType);
	}
}
