/*
 * Detail configuration, with a factory for the fallback value.
 */
package com.alsavo.commons.v2.config;

import java.io.Serializable;

/**
 * Model 的详情配置：详情容器的组件UI名与内容模板名（以 .json 结尾的为客户端本地模板）
 */
public class DDModelConfig implements Serializable {
	public static final String DEFAULT_COMPONENT_UI = "nativeContent";

	public String component_ui;
	public String content_tpl;

	/**
	 * 没有找到配置时使用的默认配置
	 */
	public static DDModelConfig createDefault() {
		// Each call returns a new instance, so a caller may modify it. content_tpl is set to an
		// empty string rather than left null.
		DDModelConfig config = new DDModelConfig();
		config.component_ui = DEFAULT_COMPONENT_UI;
		config.content_tpl = "";
		return config;
	}
}
