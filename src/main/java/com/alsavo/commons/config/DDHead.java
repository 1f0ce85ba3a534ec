/*
 * isVisiable has no initializer here and starts false.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 组件头部：背景、宽高比、边距与标题
 */
public class DDHead implements Serializable {
	public boolean isVisiable;
	public DDColor bg;
	public float whScale;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public DDText title;
}
