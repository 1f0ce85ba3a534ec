/*
 * RecyclerView divider that reserves dividerHeight pixels after each item through getItemOffsets
 * and paints a rectangle of that size there during onDraw. setDividerMargins insets the line from
 * the list's padding edges.
 */
package com.alsavo.component.widget.input.ui.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线。orientation 为 LinearLayoutManager.HORIZONTAL（0）时在行与行之间画横线，
 * 为 VERTICAL（1）时在列与列之间画竖线；默认 1dp、#e5e5e5。
 */
public class RecycleViewDividerItemDecoration extends RecyclerView.ItemDecoration {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mOrientation;
	private final int mDividerHeight;
	private int mMarginLeft, mMarginRight, mMarginTop, mMarginBottom;

	public RecycleViewDividerItemDecoration(Context context, int orientation) {
		// Default thickness rounds density to whole pixels but never below 1; for example, density
		// 2.75 gives 3 px. The color is opaque.
		this(context, orientation, Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), 0xffe5e5e5);
	}

	public RecycleViewDividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
		mOrientation = orientation;
		mDividerHeight = dividerHeight;
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/** 分割线的边距（横线用左右，竖线用上下） */
	public void setDividerMargins(int left, int right, int top, int bottom) {
		mMarginLeft = left;
		mMarginRight = right;
		mMarginTop = top;
		mMarginBottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Any orientation value other than HORIZONTAL takes the vertical branch.
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, 0, mDividerHeight);
		} else {
			outRect.set(0, 0, mDividerHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int count = parent.getChildCount();
		// Every attached child, including the last, gets a divider.
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			// RecyclerView children carry RecyclerView.LayoutParams, so the cast gives access to
			// their margins.
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				// Starts below the child's bottom margin, inside the offset reserved in
				// getItemOffsets.
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(parent.getPaddingLeft() + mMarginLeft, top,
						parent.getWidth() - parent.getPaddingRight() - mMarginRight, top + mDividerHeight, mPaint);
			} else {
				// Same as above, placed to the right of the child's right margin.
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, parent.getPaddingTop() + mMarginTop, left + mDividerHeight,
						parent.getHeight() - parent.getPaddingBottom() - mMarginBottom, mPaint);
			}
		}
	}
}
