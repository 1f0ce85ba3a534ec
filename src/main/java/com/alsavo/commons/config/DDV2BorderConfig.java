/*
 * Serializable stroke for one side: its width and color.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 一边的边框：宽度与颜色
 */
public class DDV2BorderConfig implements Serializable {
	public int strokeWidth;
	public DDColor strokeColor;
}
