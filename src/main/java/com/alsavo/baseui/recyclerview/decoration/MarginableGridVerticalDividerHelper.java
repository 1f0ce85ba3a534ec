/*
 * Holds a vertical divider's width, color, left and right margins and its paint, and links them to
 * a DividerGridItemDecoration.ColumnStyle, which turns them into per-column left and right item
 * offsets. Creating an instance binds the style to it and at once has the style compute its
 * offsets. The static getSpanIndex and isLastColomn read a child's column from a GridLayoutManager
 * or StaggeredGridLayoutManager and throw for any other layout manager. drawVerticalDivider draws
 * the line in the gap to a child's right only when its column reserves a right offset.
 */
package com.alsavo.baseui.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

class MarginableGridVerticalDividerHelper {
	/**
	 * Read directly by ColumnStyle subclasses to compute the gap width together with the two
	 * margins.
	 */
	final int mVerticalDividerWidth;
	private Paint mVerticalPaint;
	private boolean mSkipDrawLastChild = true;
	final int mVerticalDividerColor;
	final int mLeftMargin;
	final int mRightMargin;
	private DividerGridItemDecoration.ColumnStyle mColumnStyle;

	public MarginableGridVerticalDividerHelper(DividerGridItemDecoration.ColumnStyle columnStyle, DividerInfo dividerInfo) {
		this.mColumnStyle = columnStyle;
		// The style is bound before init, so its fillViewOffsets can reach this helper.
		mColumnStyle.setVerticalDividerHelper(this);
		mVerticalDividerWidth = dividerInfo.size;
		mVerticalDividerColor = dividerInfo.color;
		mLeftMargin = dividerInfo.leftMargin;
		mRightMargin = dividerInfo.rightMargin;
		// Must run after the fields above are assigned, because fillViewOffsets reads the width
		// and margins through the style.
		init();
	}

	private void init() {
		mVerticalPaint = new Paint();
		mVerticalPaint.setAntiAlias(true);
		mVerticalPaint.setStrokeWidth(mVerticalDividerWidth);
		mVerticalPaint.setColor(mVerticalDividerColor);
		fillViewOffsets();
	}

	private void fillViewOffsets() {
		mColumnStyle.fillViewOffsets();
	}

	float getLeftItemOffset(View itemView, RecyclerView parent) {
		return mColumnStyle.getLeftItemOffset(itemView, parent);
	}

	float getRightItemOffset(View itemView, RecyclerView parent) {
		return mColumnStyle.getRightItemOffset(itemView, parent);
	}

	/**
	 * For a GridLayoutManager the index comes from the adapter position through the
	 * SpanSizeLookup; for a StaggeredGridLayoutManager it comes from the child's layout params.
	 */
	static int getSpanIndex(View itemView, RecyclerView parent) {
		int spanIndex;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			int position = parent.getChildAdapterPosition(itemView);
			GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
			int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
			spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams());
			spanIndex = lp.getSpanIndex();
		} else {
			throw new RuntimeException(layoutManager + " is not supported , only support GridLayoutManager or StaggeredGridLayoutManager");
		}
		return spanIndex;
	}

	static boolean isLastColomn(View itemView, RecyclerView parent) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		boolean lastColumn;
		if (layoutManager instanceof GridLayoutManager) {
			int position = parent.getChildAdapterPosition(itemView);
			GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
			int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
			// True when the span index equals spanCount - 1, e.g. index 2 in a grid of 3 spans.
			lastColumn = spanSizeLookup.getSpanIndex(position, spanCount) == spanCount - 1;
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams());
			lastColumn = lp.getSpanIndex() == (((StaggeredGridLayoutManager) layoutManager).getSpanCount() - 1);
		} else {
			throw new RuntimeException(layoutManager + " is not supported , only support GridLayoutManager or StaggeredGridLayoutManager");
		}
		return lastColumn;
	}

	static class ViewOffset {
		float left, right;
	}

	void drawVerticalDivider(Canvas c, View child, RecyclerView parent, final int top, final int bottom) {
		int right = child.getRight();
		float right_offset = getRightItemOffset(child, parent);
		// Integer division halves the width, so width 3 gives cx = right + leftMargin + 1; the
		// line sits after the left margin, inside the gap to the child's right.
		float cx = right + mLeftMargin + mVerticalDividerWidth / 2;
		// Columns with no right offset get no line, e.g. FixedColumn's last column, whose right
		// offset is 0.
		if (right_offset > 0) {
			c.drawLine(cx, top, cx, bottom, mVerticalPaint);
		}
	}

	/**
	 * Immutable once built; any value the Builder was not given stays 0.
	 */
	public static class DividerInfo {
		public final int size;
		public final int color;
		public final int leftMargin;
		public final int rightMargin;

		private DividerInfo(Builder builder) {
			this.size = builder.size;
			this.color = builder.color;
			this.leftMargin = builder.leftMargin;
			this.rightMargin = builder.rightMargin;
		}


		public static class Builder {
			private int size;
			private int color;
			private int leftMargin;
			private int rightMargin;

			public Builder size(int size) {
				this.size = size;
				return this;
			}

			public Builder color(int color) {
				this.color = color;
				return this;
			}

			public Builder leftMargin(int leftMargin) {
				this.leftMargin = leftMargin;
				return this;
			}

			public Builder rightMargin(int rightMargin) {
				this.rightMargin = rightMargin;
				return this;
			}

			public DividerInfo build() {
				return new DividerInfo(this);
			}
		}
	}
}
