/*
 * Style number only.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * item 动画：样式编号
 */
public class DDAnimation implements Serializable {
	public int style;
}
