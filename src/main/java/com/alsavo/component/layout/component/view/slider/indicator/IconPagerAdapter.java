/*
 * Supplies the icon count, both drawables and the pixel sizes that IconPageIndicator reads on each
 * rebuild.
 */
package com.alsavo.component.layout.component.view.slider.indicator;

import android.graphics.drawable.Drawable;

/**
 * 图标指示器（IconPageIndicator）的数据：图标个数、选中/未选中的图，图标宽高与间隔
 */
public interface IconPagerAdapter {
	Drawable getNormalDrawable();

	Drawable getSelectedDrawable();

	int getIndicatorCount();

	int getIconWidth();

	int getIconHeight();

	int getSpace();
}
