/*
 * Lays the adapter's tab views in one horizontal row inside a scroll view and tracks one selected
 * position. Selection comes from a ViewPager page change or a tab click and goes into select.
 * select marks the child selected, scrolls it toward the center and redraws the bottom divider and
 * indicator. Without a pager, clicks call select directly.
 */
package com.alsavo.page.submodules.column.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的分栏标签条：标签视图由 PagerNavigatorAdapter 提供，与 ViewPager 联动，
 * 选中的标签 setSelected(true)，并在其下方画指示器。
 */
public class DDTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * 标签数据源
	 */
	public interface PagerNavigatorAdapter {
		View getTabItem(int position);

		int getCount();
	}

	private LinearLayout tabsContainer;
	private PagerNavigatorAdapter adapter;
	private ViewPager viewPager;
	private DDConfigTabLayout style;
	private int currentPosition;
	private final Paint indicatorPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	public DDTabLayout(Context context, AttributeSet attrs, PagerNavigatorAdapter adapter) {
		super(context, attrs);
		this.adapter = adapter;
		// fillViewport stretches the row to the full width when the tabs are narrower.
		// setWillNotDraw(false) is needed because ViewGroups skip onDraw by default, and the
		// indicator is drawn there.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setStyle(DDConfigTabLayout style) {
		this.style = style;
		if (style != null) {
			indicatorPaint.setColor(style.indicatorColor);
			dividerPaint.setColor(style.dividerColor);
		}
	}

	public void setPagerNavigatorAdapter(PagerNavigatorAdapter adapter) {
		this.adapter = adapter;
	}

	public void setViewPager(ViewPager pager) {
		// Detaches from the old pager first, so it stops driving this strip.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(this);
			select(pager.getCurrentItem());
		}
	}

	/**
	 * 按数据源重建全部标签
	 */
	public void notifyDataSetChanged() {
		// Children are rebuilt from scratch. The select call at the end restores the selected flag
		// on the new views.
		tabsContainer.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = adapter.getTabItem(i);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(position);
					} else {
						select(position);
					}
				}
			});
			tabsContainer.addView(tab);
		}
		// 布局中（DDColumnView.onSizeChanged）重建的标签这一轮不会被测量，下一轮再布局
		post(new Runnable() {
			@Override
			public void run() {
				tabsContainer.requestLayout();
			}
		});
		select(viewPager != null ? viewPager.getCurrentItem() : currentPosition);
	}

	private void select(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centers the tab. With width 1080, tab left 900 and tab width 200, the scroll x is
			// 900 - 440 = 460, and negative results clamp to 0. An out-of-range position gets a
			// null child, so there is no scroll and no indicator.
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		if (style != null && style.isDivider && style.dividerHeight > 0) {
			// The divider spans the whole tab row at the bottom edge. The indicator is drawn after
			// it, on top.
			canvas.drawRect(0, height - style.dividerHeight, tabsContainer.getWidth(), height, dividerPaint);
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null && style != null && style.indicatorHeight > 0) {
			canvas.drawRect(tab.getLeft(), height - style.indicatorHeight, tab.getRight(), height, indicatorPaint);
		}
	}

	/**
	 * Left empty, so the indicator jumps to the new tab on selection instead of following a drag.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
