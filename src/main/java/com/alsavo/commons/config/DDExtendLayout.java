package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 老版组件配置中的扩展布局
 */
public class DDExtendLayout implements Serializable {
	/**
	 * 所在位置："1" 平铺，"2" 索引图悬浮，"3" item 悬浮
	 */
	public String onFather;
}
