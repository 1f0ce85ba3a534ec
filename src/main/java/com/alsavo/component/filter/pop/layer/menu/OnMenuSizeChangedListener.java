/*
 * Receives the popup menu's new and old width and height.
 */
package com.alsavo.component.filter.pop.layer.menu;

/**
 * 弹出菜单的尺寸改变（用于重新摆放箭头）
 */
public interface OnMenuSizeChangedListener {
	void onMenuSizeChanged(int w, int h, int oldw, int oldh);
}
