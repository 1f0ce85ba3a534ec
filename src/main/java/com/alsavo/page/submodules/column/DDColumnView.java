/*
 * Builds a horizontal tab strip for a paged view. initColumn stores the style, creates the single
 * DDTabLayout child and the shared tab layout parameters, and must run before setColumnData, which
 * copies the navigator list and binds the strip to a ViewPager. This view is handed to the tab
 * layout as its PagerNavigatorAdapter, supplying getCount and getTabItem, which build one text or
 * image tab per navigator. Every tab receives the same tabLayoutParams object, so changing that
 * object changes all tabs. In split mode each tab's width is an equal share of this view's width
 * and is recomputed on size changes.
 */
package com.alsavo.page.submodules.column;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.page.submodules.column.style.DDConfigPageColumn;
import com.alsavo.page.submodules.column.tab.DDConfigTabLayout;
import com.alsavo.page.submodules.column.tab.DDTabLayout;
import com.alsavo.page.submodules.column.tab.item.ImageTabItem;
import com.alsavo.page.submodules.column.tab.item.TextTabItem;

import java.util.ArrayList;
import java.util.List;

public class DDColumnView extends LinearLayout implements
		DDTabLayout.PagerNavigatorAdapter, View.OnClickListener {
	private static final int IMAGE_BUTTON_SIZE = 45;
	private Context mContext;
	private int imageButtonSapce = 0;
	private DDTabLayout tabLayout;
	public static final int TAB_STYLE_TEXT = 0;
	public static final int TAB_STYLE_IMAGE = 1;

	private List<DDNavigatorBean> data;
	private LinearLayout.LayoutParams tabLayoutParams;
	private DDConfigTabLayout mTabConfig;
	private DDConfigPageColumn mStyle;
	/**
	 * Text tab views of this column view. Each initColumn call replaces it with an empty list.
	 */
	public List<TextTabItem> textItemList;

	public DDColumnView(Context context) {
		super(context);
		init(context);
	}

	public DDColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DDColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context c) {
		mContext = c;
		setGravity(Gravity.CENTER);
	}

	public void initColumn(DDConfigPageColumn style) {
		mStyle = style;
		// Any style other than image or text is rewritten to text in the caller's config object
		// itself, so the later switches only ever see the two handled values.
		if (mStyle.style != TAB_STYLE_IMAGE
				&& mStyle.style != TAB_STYLE_TEXT) {
			mStyle.style = TAB_STYLE_TEXT;
		}

		// This single params object is shared by all tabs and mutated in place by
		// updateTabLayoutParams.
		tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabLayoutParams.gravity = Gravity.CENTER;

		data = new ArrayList<DDNavigatorBean>();
		mTabConfig = new DDConfigTabLayout(mStyle);
		initNavigatorColumn();

		textItemList = new ArrayList<TextTabItem>();
	}

	// 初始化导航栏
	private void initNavigatorColumn() {
		tabLayout = new DDTabLayout(mContext, null, this);
		tabLayout.setStyle(mTabConfig);
		tabLayout.setPagerNavigatorAdapter(this);
		LinearLayout.LayoutParams lpColumns = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpColumns.height = mTabConfig.columnHeight;
		tabLayout.setLayoutParams(lpColumns);
		addView(tabLayout);
	}

	public void setColumnData(ViewPager viewPager, List<DDNavigatorBean> data) {
		if (data != null && data.size() != 0) {
			this.data.clear();
			this.data.addAll(data);
			// getMeasuredWidth is 0 before this view has been measured, so split tabs can get zero
			// width here until onSizeChanged recomputes with the real width.
			updateTabLayoutParams(getMeasuredWidth(), data.size());
			tabLayout.notifyDataSetChanged();
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.setViewPager(viewPager);
		} else {
			// With null or empty data the previous list is kept but the strip is hidden.
			tabLayout.setVisibility(View.GONE);
		}
	}

	private void updateTabLayoutParams(int width, int tabCount) {
		if (mStyle == null) {
			return;
		}
		if (mStyle.isSplit) {
			// Split mode divides the width evenly and leaves gravity and height as initColumn set
			// them; 1080 px over 4 tabs gives 270 px each, and a count of 0 is treated as 1 to
			// avoid dividing by zero.
			tabLayoutParams.width = width / (tabCount <= 0 ? 1 : tabCount);
			return;
		}
		switch (mStyle.style) {
		case TAB_STYLE_IMAGE:// 图片
			tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			tabLayoutParams.weight = 0;
			// The icon gets the converted padding on both sides: if dpToPx(10) returns 30 and
			// iconSize is 90, the width is 90 + 30 * 2 = 150.
			tabLayoutParams.width = mTabConfig.iconSize + DDScreenUtils.dpToPx(mTabConfig.tabPadding) * 2;
			tabLayoutParams.height = mTabConfig.iconSize;
			break;
		case TAB_STYLE_TEXT:// 文本
			tabLayoutParams.gravity = Gravity.CENTER;
			tabLayoutParams.weight = 0;
			tabLayoutParams.width = LayoutParams.WRAP_CONTENT;
			tabLayoutParams.height = LayoutParams.WRAP_CONTENT;
			break;
		}
	}

	@Override
	public View getTabItem(int position) {
		View view = null;
		switch (mStyle.style) {
		case TAB_STYLE_TEXT:// 文本
			TextTabItem textItem = new TextTabItem(mContext, mTabConfig,
					data.get(position));
			// add(position, item) inserts rather than appends, so position must not exceed the
			// list's current size or an IndexOutOfBoundsException is thrown.
			textItemList.add(position, textItem);
			view = refresh(mStyle.textSize, textItem);
			break;
		case TAB_STYLE_IMAGE:// 图片
			ImageTabItem item = new ImageTabItem(mContext, mTabConfig,
					data.get(position));
			view = item;
			view.setLayoutParams(tabLayoutParams);
			break;
		}
		// An empty View is returned so the tab layout never receives null.
		if (view == null) {
			view = new View(mContext);
		}
		return view;
	}

	/**
	 * Applies the text size to an existing text tab and re-attaches the shared layout params.
	 */
	public View refresh(int textSize, TextTabItem tabItem) {
		tabItem.initTextView(textSize);
		tabItem.setLayoutParams(tabLayoutParams);
		return tabItem;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only split mode depends on width; the null checks cover a size change that arrives
		// before initColumn.
		if (mStyle == null || !mStyle.isSplit || data == null) {
			return;
		}
		updateTabLayoutParams(w, data.size());
		// Asks the tab layout to refresh its tabs now that the shared params carry the new width.
		tabLayout.notifyDataSetChanged();
	}
}
