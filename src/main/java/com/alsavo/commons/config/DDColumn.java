/*
 * Public tab bar fields; isVisiable starts true.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 分栏（tab 栏）样式
 */
public class DDColumn implements Serializable {
	public int style;
	public boolean isVisiable = true;
	public boolean isSplit;
	public int height;
	public int space;
	public int textSize;
	public DDColor bg;
	public DDColor bgColor;
	public DDColor textNorColor;
	public DDColor textCurColor;
	public DDColor cursorColor;
	public int cursorType;
}
