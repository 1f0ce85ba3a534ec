/*
 * Resizes each row while drawing. A row at the top padding gets maxHeight, and the height falls
 * off linearly with distance down to minHeight. Each frame, updateItemScale runs before the
 * children are drawn, sets each row's height from getScale, and reports the scale along with the
 * adapter index. Header and footer rows are skipped.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动时改变列表项高度的列表: 最靠近顶部的项展开到 maxHeight, 其余的项按离顶部的距离
 * 收缩到 minHeight. 每一项的比例 (0 ~ 1) 通过 OnItemScaleChangeListener 交给调用者.
 */
public class ScaleListView extends PLA_AbsListView {
	private int mMaxHeight;
	private int mMinHeight;
	private OnItemScaleChangeListener mOnItemScaleChangeListener;

	public ScaleListView(Context context) {
		this(context, null);
	}

	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxHeight(int maxHeight) {
		this.mMaxHeight = maxHeight;
	}

	public void setMinHeight(int minHeight) {
		this.mMinHeight = minHeight;
	}

	public void setOnItemScaleChangeListener(OnItemScaleChangeListener listener) {
		this.mOnItemScaleChangeListener = listener;
	}

	/**
	 * 顶部 (top <= 列表上内边距) 的项比例为 1; 往下每隔一个 maxHeight 比例降到 0.
	 */
	float getScale(int childTop) {
		// Example: with maxHeight 200 and top padding 0, a row at top 50 gets 1 - 50/200 = 0.75,
		// and a row at 250 or lower gets 0.
		if (mMaxHeight <= 0) {
			return 1f;
		}
		float distance = childTop - getPaddingTop();
		if (distance <= 0) {
			return 1f;
		}
		return Math.max(0f, 1f - distance / mMaxHeight);
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		// Heights are updated before the children are drawn. Changing layout params asks for a new
		// layout, so the new sizes show on the next pass.
		updateItemScale();
		super.dispatchDraw(canvas);
	}

	private void updateItemScale() {
		// Nothing is resized until both heights are set to positive values.
		if (mMaxHeight <= 0 || mMinHeight <= 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = first + i;
			// 页头页脚不缩放
			if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
				continue;
			}
			float scale = getScale(child.getTop());
			// Example: min 100, max 200 and scale 0.75 give 100 + 100 * 0.75 = 175 px.
			int height = (int) (mMinHeight + (mMaxHeight - mMinHeight) * scale);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A row is only given new params when its height really changed. This avoids asking
			// for layout again on every frame.
			if (lp != null && lp.height != height) {
				lp.height = height;
				child.setLayoutParams(lp);
			}
			if (mOnItemScaleChangeListener != null) {
				// Subtracting the header count turns the list position into the adapter index.
				mOnItemScaleChangeListener.onItemScaleChange(this, child, position - getHeaderViewsCount(), scale);
			}
		}
	}

	public interface OnItemScaleChangeListener {
		void onItemScaleChange(ViewGroup parent, View child, int position, float scale);
	}
}
