/*
 * Index image display fields; isVisiable starts true, other flags false, sizes and radii 0.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 索引图样式
 */
public class DDIndexPic implements Serializable {
	public boolean isVisiable = true;
	public boolean defaultIsVisiable;
	public boolean isMask;
	public DDColor maskBg;
	public DDV2Border mborder;
	public String indexpicContentMode;
	public int width;
	public int height;
	public float leftTopRadius;
	public float leftBottomRadius;
	public float rightTopRadius;
	public float rightBottomRadius;
	public float whScale;
	public float fatherScale;
}
