/*
 * Gives the locator package its own class name for the input package's divider, passing context
 * and orientation straight through.
 */
package com.alsavo.widget.locator.ui.ItemDecoration;

import android.content.Context;

/**
 * 列表分割线，与输入组件的同名分割线相同。orientation 为 LinearLayoutManager.HORIZONTAL（0）时在行与行之间画横线，
 * 为 VERTICAL（1）时在列与列之间画竖线；默认 1dp、#e5e5e5。
 */
public class RecycleViewDividerItemDecoration
		extends com.alsavo.component.widget.input.ui.ItemDecoration.RecycleViewDividerItemDecoration {

	public RecycleViewDividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
