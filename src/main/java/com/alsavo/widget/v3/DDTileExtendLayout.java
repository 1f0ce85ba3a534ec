/*
 * Adds nothing to FrameLayout beyond its own type and the two usual constructors.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 列表项的平铺扩展区：放 tile_widget 配置的控件
 */
public class DDTileExtendLayout extends FrameLayout {
	public DDTileExtendLayout(Context context) {
		super(context);
	}

	public DDTileExtendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
