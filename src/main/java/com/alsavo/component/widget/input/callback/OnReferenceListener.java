/*
 * Single-method callback fired when the user asks to start searching.
 */
package com.alsavo.component.widget.input.callback;

/**
 * 关联数据列表：点击搜索框进入搜索
 */
public interface OnReferenceListener {
	void onGotoSearch();
}
