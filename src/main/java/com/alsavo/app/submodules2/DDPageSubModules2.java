/*
 * Shows sub-modules as pages of a DDViewPager under a DDPagerTabStrip that can show titles and
 * icons. The constructor takes its styling from a DDConfigSubModules2 controller, or from a
 * default one, and builds the view with the strip on top or at the bottom according to
 * columnStyle. It then starts loading navigators. notifyDataChanged refills titleList, mNavigators
 * and tabItems in step, so index i in each list describes the same navigator, and it restyles the
 * strip. getMargins reserves the strip's height on the side where the strip sits.
 */
package com.alsavo.app.submodules2;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.app.submodules2.style.DDConfigPageSubModules2;
import com.alsavo.app.submodules2.style.DDConfigSubModules2;
import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.tab.navigator.TabItemData;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageSubModules2 extends DDPageSubModulesBase implements
		ViewPager.OnPageChangeListener {
	protected DDPagerTabStrip columns_view;
	protected DDViewPager pager_view;
	protected DDCoverLayer coverlayer_layout;
	protected FragmentPagerAdapter adapter;

	private DDConfigSubModules2 mConfigSubModules;
	private DDComponentConfig mComponentConfig;
	private List<DDComponentBean> cmpItemsList = new ArrayList<DDComponentBean>();
	private List<String> titleList = new ArrayList<String>();
	private List<TabItemData> tabItems;
	private int currentPosition = 0;
	private FrameLayout rootView;
	/**
	 * Set to true by initConfig when there are no titles and the strip is hidden.
	 */
	boolean isNoneColumn = false;

	public DDPageSubModules2(DDViewContext context, DDViewGroup parent, DDConfigPageSubModules2 config) {
		super(context, parent, config);
		// mComponentConfig stays null unless the controller is a DDConfigSubModules2. Without
		// one, the strip is styled from an empty DDConfigSubModules2.
		if(config!=null&&config.controller instanceof DDConfigSubModules2){
			this.mConfigSubModules = (DDConfigSubModules2) config.controller;
			this.mComponentConfig = mViewContext.getComponentConfig();
		} else {
			this.mConfigSubModules = new DDConfigSubModules2();
		}
		mNavigators = new ArrayList<DDNavigatorBean>();
		titleList = new ArrayList<String>();
		tabItems = new ArrayList<TabItemData>();
		// init reads mConfigSubModules, so the config must be chosen first.
		init();
		pager_view.addOnPageChangeListener(this);
		loadNavigatorsData();
	}

	@Override
	protected boolean isOverrideActionBar() {
		return true;
	}

	@Override
	protected View getPageView(Context context) {
		rootView = new FrameLayout(mContext);
		return rootView;
	}

	private void init() {
		View v = null;
		// columnStyle 0 selects the layout with the strip on top. Any other value selects the
		// layout with the strip at the bottom.
		if (mConfigSubModules.columnStyle == 0) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.dd_page_submodules2_1, null);
		} else {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.dd_page_submodules2_2, null);
		}
		// These are the base margins. This class's own getMargins only reports the strip's space.
		DDMargins margins = super.getMargins();
		coverlayer_layout = (DDCoverLayer) v
				.findViewById(R.id.coverlayer_layout);
		columns_view = (DDPagerTabStrip) v.findViewById(R.id.columns_view);
		pager_view = (DDViewPager) v.findViewById(R.id.pager_view);

		if (mConfigSubModules.columnStyle == 0) {
			// The cast requires the strip's layout params to be FrameLayout params in both
			// layouts.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) columns_view
					.getLayoutParams();
			params.topMargin = margins.getTop();
			columns_view.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) columns_view
					.getLayoutParams();
			params.bottomMargin = margins.getBottom();
			columns_view.setLayoutParams(params);
		}
		// The pager gets all four base margins as padding.
		pager_view.setPadding(margins.getLeft(), margins.getTop(),
				margins.getRight(), margins.getBottom());

		adapter = new SubModulesAdapter(mViewContext.getChildFragmentManager());
		pager_view.setAdapter(adapter);

		android.view.View.OnClickListener reloadListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNavigatorsData();
			}
		};

		coverlayer_layout.setProgressColor(getThemeColor());
		coverlayer_layout.setEmptyClickListener(reloadListener);
		coverlayer_layout.setFailureClickLisntener(reloadListener);
		rootView.addView(v);

	}

	/**
	 * 设置父类指示器属性和内容
	 */
	private void initConfig() {
		// With no titles the strip is hidden, but the empty tab items and the pager are still
		// bound to it below.
		if (titleList.size() == 0) {
			isNoneColumn = true;
			// 没有栏目时隐藏指示器
			columns_view.setVisibility(View.GONE);
		} else {
			// A colour of 0 is used for the indicator when no cursor colour is configured.
			int bgDefaultColor = 0;
			isNoneColumn = false;
			columns_view.setVisibility(View.VISIBLE);
			// 设置指示条高度
			columns_view.setTabItemHeight(mConfigSubModules.getColumnHeight());
			// 设置指示条样式（线条）
			columns_view.setIndicatorStyle(mConfigSubModules.columnCursorType);
			// 设置背景(bg)
			if (mConfigSubModules.columnBg != null) {
				columns_view.setBackground(mConfigSubModules.columnBg.getDrawable(mContext));
			}
			// 设置指示条颜色
			columns_view.setIndicatorColor(mConfigSubModules.columnCursorColor != null ? mConfigSubModules.columnCursorColor
					.getColor() : bgDefaultColor);

			FrameLayout.LayoutParams lpColumns = (FrameLayout.LayoutParams) columns_view
					.getLayoutParams();
			// The column height sets both the tab item height and the strip's own layout height.
			lpColumns.height = mConfigSubModules.getColumnHeight();
			columns_view.setLayoutParams(lpColumns);
			// 设置平分模式
			columns_view.setShouldExpand(mConfigSubModules.columnIsSplit);
			// 设置tab内部空隙
			columns_view.setTabPadding(mConfigSubModules.getColumnSpace());
			// 设置指示条文本大小
			columns_view.setTextSize(mConfigSubModules.columnTextSize);
			// 设置指示条文本样式（粗体）
			columns_view.setTitleStyle(mConfigSubModules.columnTitleType);
			// 设置指示条选中文本放大属性
			columns_view.setTextEnlarged(mConfigSubModules.isTextEnlarged);
			// 设置指示条选中文本放大尺寸
			columns_view.setTextLargedSize(mConfigSubModules.textEnlargedSize);
			// 设置栏目未选中颜色
			if (mConfigSubModules.columnTextNorColor != null) {
				columns_view.setTabTextColorNor(mConfigSubModules.columnTextNorColor.getColor());
			}
			// 设置栏目选中颜色
			if (mConfigSubModules.columnTextCurColor != null) {
				columns_view.setTabTextColorCur(mConfigSubModules.columnTextCurColor.getColor());
			}
			// 设置图片宽高比
			columns_view.setPicWhScale(mConfigSubModules.imageWHScale);
			// 设置图片上下的padding值
			DDMargins imagePadding = mConfigSubModules.getImagePadding();
			if (imagePadding != null) {
				columns_view.setPicPaddingTopBottom(imagePadding.getTop(), imagePadding.getBottom());
			}
		}

		// Runs in both branches, so the strip always gets the current tabItems and the pager.
		columns_view.setTabItems(tabItems);
		columns_view.setViewPager(pager_view);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	class SubModulesAdapter extends FragmentPagerAdapter {
		public SubModulesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// tabItems, titleList and mNavigators share indices, so this bean matches the tab at
			// the same position.
			DDNavigatorBean bean = mNavigators.get(position);
			if(isNavigatorPushNewPage(bean)){
				return new Fragment();
			}
			return switchPage(position);
		}

		@Override
		public int getCount() {
			return mNavigators.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Relies on titleList having the same length and order as mNavigators.
			return (CharSequence) titleList.get(position);
		}
	}

	@Override
	protected void onChangeDefaultTabIndex(@IntRange(from = 1) int defaultTabIndex) {
		// Passes the index straight to the pager without checking range.
		pager_view.setCurrentItem(defaultTabIndex);
	}

	@Override
	protected void progress() {
		coverlayer_layout.showLoading();
	}

	@Override
	protected void notifyDataChanged(List<DDNavigatorBean> navigators) {
		// A null or empty result keeps the previous lists.
		if (navigators != null && !navigators.isEmpty()) {
			titleList.clear();
			mNavigators.clear();
			tabItems.clear();
			// Every navigator becomes a tab, including ones with duplicate ids.
			for (DDNavigatorBean navigator : navigators) {
				titleList.add(navigator.name);
				mNavigators.add(navigator);
				TabItemData tabData = new TabItemData();
				tabData.setTitle(navigator.name);
				tabData.setIconNor(navigator.icon);
				tabData.setIconSelected(navigator.selectedIcon);
				tabItems.add(tabData);
				// Called once per navigator. With three navigators the strip is styled three
				// times, for one, two and three items, and the last call sees the full list.
				initConfig();// 初始化columns_view
			}
		}

		// The count is mNavigators.size(), so an empty list shows the empty state.
		if (adapter.getCount() == 0) {
			coverlayer_layout.showEmpty();
		} else {
			coverlayer_layout.hideAll();
		}
		adapter.notifyDataSetChanged();
		// The strip is refreshed after the adapter, so it reads the updated page count and titles.
		columns_view.notifyDataSetChanged();

	}

	@Override
	protected void fail(NetCode code) {
		coverlayer_layout.showFailure();
	}

	@Override
	public DDMargins getMargins() {
		// Example: with column height h, style 0 adds h to the top margin. Any other style adds h
		// to the bottom margin.
		DDMargins result = new DDMargins();
		if (mConfigSubModules.columnStyle == 0) {
			result.setTop(result.getTop() + mConfigSubModules.getColumnHeight());
		} else {
			result.setBottom(result.getBottom() + mConfigSubModules.getColumnHeight());
		}
		return result;
	}
}
