/*
 * Serializable navigation bar title: text, or a drawable resource name with its height and
 * width-to-height scale.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 导航栏标题：文字或图片（drawable 为图片资源名）
 */
public class DDTitleContent implements Serializable {
	public String text;
	public String drawable;
	public int drawableHeight;
	public float drawableWHScale;
}
