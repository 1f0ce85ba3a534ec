/*
 * Adds an item count per line, read from either the camelCase or the snake_case key, defaulting to
 * 0.
 */
package com.alsavo.commons.v3.config;

import com.google.gson.annotations.SerializedName;

/**
 * 成组排列的 item 的样式（每行个数）
 */
public class DDComponentItemGroupStyle extends DDComponentItemStyle {
	@SerializedName(value = "eachLineCount", alternate = {"each_line_count"})
	public int eachLineCount;
}
