/*
 * RecyclerView decoration that adds a fixed left gap between items.
 */
package com.alsavo.component.layout.component.view.slideslip.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向图片列表的间隔：除第一张外，每张图左边留 space 像素
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SimpleDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Any position other than 0, including -1 for an item being removed, gets the space.
		outRect.set(parent.getChildAdapterPosition(view) == 0 ? 0 : space, 0, 0, 0);
	}
}
