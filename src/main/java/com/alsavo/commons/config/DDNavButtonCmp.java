/*
 * Serializable data for one navigation bar button: its type, a config holding the content data key
 * a changeable button shows, and the uri it opens.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 导航栏上的一个按钮：类型（如 "customButton"、"changeableButton"）、按钮配置与点击地址
 */
public class DDNavButtonCmp implements Serializable {
	public String buttonType;
	public DDButtonConfig buttonConfig;
	public String uri;

	/**
	 * 可变按钮的配置：key 为按钮显示的内容数据的 key
	 */
	public static class DDButtonConfig implements Serializable {
		public String key;
	}
}
