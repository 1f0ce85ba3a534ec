/*
 * ListView that acts as its own scroll listener. On each scroll it finds the nearest pinned-type
 * row at or above the first visible item. It builds and measures a separate view for that row and
 * draws it at the top padding edge after the children.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题行（adapter 声明为 pinned 的 view type）固定在列表顶部
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
		// Only one scroll listener is held, so a later setOnScrollListener call replaces this one
		// and stops pinning.
		super.setOnScrollListener(this);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	private PinnedSectionListAdapter getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		// Unwraps the adapter that ListView wraps when headers or footers exist.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		PinnedSectionListAdapter adapter = getPinnedAdapter();
		// Converts to an adapter position; a header at the top gives a negative value and clears
		// the pin.
		int first = firstVisibleItem - getHeaderViewsCount();
		if (adapter == null || first < 0 || first >= adapter.getCount()) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return;
		}
		int section = first;
		// Walks back from the first visible row; for example, with row 0 a header and rows 1-4
		// items, first=3 pins row 0.
		while (section >= 0 && !adapter.isItemViewTypePinned(adapter.getItemViewType(section))) {
			section--;
		}
		if (section < 0) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return;
		}
		if (section != mPinnedPosition || mPinnedView == null) {
			mPinnedPosition = section;
			// Built without a convertView and rebuilt only when the section changes.
			View pinned = adapter.getView(section, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Uses a fixed height when the layout params give a positive one; otherwise the view
			// sizes itself.
			int height = pinned.getLayoutParams() != null && pinned.getLayoutParams().height > 0
					? MeasureSpec.makeMeasureSpec(pinned.getLayoutParams().height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			pinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
			pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
			mPinnedView = pinned;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			mPinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
