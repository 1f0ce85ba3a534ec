/*
 * Shows a page of sub-modules as tabs: a DDSegmentedView tab bar drives a ViewPager, and each
 * page's fragment comes from switchPage. The constructor reads the column style from the
 * controller config, builds the views in init and then calls loadNavigatorsData. The overridden
 * hooks progress, notifyDataChanged and fail switch the cover layer between loading, empty,
 * failure and content. notifyDataChanged rebuilds tabNames and mNavigators together, so tab
 * positions and adapter positions match. A navigator that pushes a new page gets an empty
 * placeholder fragment, and the pager does not stay on its tab.
 */
package com.alsavo.app.submodules1;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.alsavo.app.submodules1.style.DDConfigPageSubModules1;
import com.alsavo.app.submodules1.style.DDConfigSubModules1;
import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.tab.DDSegmentedView;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.config.DDColumn;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DDPageSubModules1 extends DDPageSubModulesBase implements
		ViewPager.OnPageChangeListener {
	protected HorizontalScrollView horizontal_scrollview;
	protected DDSegmentedView submodule_view;
	protected ViewPager pager_view;
	protected DDCoverLayer coverlayer_layout;
	protected FragmentPagerAdapter adapter;
	protected RelativeLayout layout_submodule;
	/**
	 * Indexed by column.style. A style outside 0..1 falls back to the first layout.
	 */
	private int[] layoutIds = new int[] { R.layout.dd_page_submodules1_1, R.layout.dd_page_submodules1_2 };

	private DDConfigPageSubModules1 mConfig;
	private DDConfigSubModules1 mContainerConfig;
	private DDColumn column;
	private LinkedHashMap<String, String> tabNames;
	/**
	 * The last page that stayed selected. onPageSelected uses it to return after opening a new
	 * page.
	 */
	private int currentPosition = 0;
	private FrameLayout rootView;

	@SuppressWarnings("unchecked")
	public DDPageSubModules1(DDViewContext context, DDViewGroup parent, DDConfigPageSubModules1 config) {
		super(context, parent, config);
		this.mConfig = config;
		if (mConfig != null && mConfig.controller instanceof DDConfigSubModules1) {
			this.mContainerConfig = (DDConfigSubModules1) mConfig.controller;
			// column stays null when the config or controller is missing. init then treats the
			// style as 0, and initConfig skips styling.
			this.column = mContainerConfig.getMappingComponentCfg(mContext).column;
		}
		// These must exist before init, because init builds the adapter that reads them.
		mNavigators = new ArrayList<DDNavigatorBean>();
		tabNames = new LinkedHashMap<String, String>();
		init();
		// Registered after init, because pager_view is only assigned there.
		pager_view.addOnPageChangeListener(this);
		loadNavigatorsData();
	}

	@Override
	protected boolean isOverrideActionBar() {
		return true;
	}

	@Override
	protected View getPageView(Context context) {
		rootView = new FrameLayout(context);
		return rootView;
	}

	@Override
	protected void onChangeDefaultTabIndex(@IntRange(from = 1) int defaultTabIndex) {
		pager_view.setCurrentItem(defaultTabIndex);
	}

	@Override
	protected void progress() {
		coverlayer_layout.showLoading();
	}

	@Override
	protected void notifyDataChanged(List<DDNavigatorBean> navigators) {
		// A null or empty result keeps the previous tabs. The adapter count then decides between
		// the empty state and the content.
		if (navigators != null && !navigators.isEmpty()) {
			tabNames.clear();
			mNavigators.clear();
			for (DDNavigatorBean navigator : navigators) {
				// Keyed by id, so only the first navigator with a given id becomes a tab, and
				// mNavigators keeps the same entries. Insertion order gives the tab order.
				if (!tabNames.containsKey(navigator.id)) {
					tabNames.put(navigator.id, navigator.name);
					mNavigators.add(navigator);
				}
			}
			initConfig();
		}
		// The count is tabNames.size(). For example, navigators with ids a, b and a give two tabs,
		// and the content is shown.
		if (adapter.getCount() == 0) {
			coverlayer_layout.showEmpty();
		} else {
			coverlayer_layout.hideAll();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void fail(NetCode code) {
		coverlayer_layout.showFailure();
	}

	private void init() {
		DDMargins local_margins = super.getMargins();
		// Style 0 puts the tab bar in the action bar from a separate layout. Other styles take it
		// from the page layout and pad the page.
		int style = column != null ? column.style : 0;
		int layoutID = layoutIds[0];
		if(style>=0&&style<layoutIds.length){
			layoutID = layoutIds[style];
		}
		View root_view = DDUIApplication.getView(mContext, layoutID);
		Injection.init(this, root_view);
		coverlayer_layout = (DDCoverLayer) root_view.findViewById(R.id.coverlayer_layout);
		if(style == 0){
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View top = layoutInflater.inflate(R.layout.dd_container_submodule_top, null);
			submodule_view = (DDSegmentedView) top.findViewById(R.id.submodule_view);
			setActionBarContentView(top);
		}else{
			layout_submodule = (RelativeLayout) root_view.findViewById(R.id.layout_submodule);
			// The bottom padding is 50dp plus the base bottom margin.
			layout_submodule.setPadding(0, 0, 0, DDScreenUtils.dpToPx(50) + local_margins.getBottom());
			submodule_view = (DDSegmentedView) root_view.findViewById(R.id.submodule_view);
			horizontal_scrollview = (HorizontalScrollView) root_view.findViewById(R.id.horizontal_scrollview);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DDScreenUtils.dpToPx(15);
			lp.rightMargin = DDScreenUtils.dpToPx(15);
			horizontal_scrollview.setLayoutParams(lp);
		}
		pager_view = (ViewPager) root_view.findViewById(R.id.pager_view);
		// Uses the base margins via super.getMargins, because this class's getMargins returns
		// empty margins.
		pager_view.setPadding(local_margins.getLeft(), local_margins.getTop(), local_margins.getRight(), local_margins.getBottom());

		coverlayer_layout.setProgressColor(getThemeColor());
		adapter = new SubModulesAdapter(mViewContext.getChildFragmentManager());
		pager_view.setAdapter(adapter);
		// 设置submodules父类指示器
		submodule_view.setViewPager(pager_view);
		// One reload listener serves both the failure state and the empty state.
		android.view.View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNavigatorsData();
			}
		};
		coverlayer_layout.setFailureClickLisntener(listener);
		coverlayer_layout.setEmptyClickListener(listener);
		rootView.addView(root_view);
	}

	private void initConfig() {
		try {
			// An exception while reading these values, such as a null colour, is printed and the
			// rest of the styling is skipped. The tab items below are still set.
			if(column!=null){
				int height = column.height;
				int textSize = column.textSize;
				int cursorColor = column.cursorColor.getColor();
				int textCurColor = column.textCurColor.getColor();
				int bgNormalColor = column.bgColor.getColor();
				int textNormalColor = column.textNorColor.getColor();
				// 初始化指示器属性和内容
				submodule_view.setTabHeight(height);
				submodule_view.setTextSize(textSize);
				submodule_view.setColors(cursorColor, textCurColor, bgNormalColor, textNormalColor);
				submodule_view.setStretch(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Items come from the map with duplicate ids removed. Every refresh resets the selection
		// to the first tab.
		submodule_view.setItems(tabNames);
		submodule_view.setDefaultSelection(0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (currentPosition != position) {
			DDNavigatorBean bean = mNavigators.get(position);
			if (isNavigatorPushNewPage(bean)) {
				openNewPage(position);
				if (currentPosition != position) {// 打开新页面后
					int tempPosition = currentPosition;
					pager_view.setCurrentItem(tempPosition);
				}
			} else {
				currentPosition = position;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Count comes from tabNames, and each item comes from mNavigators at the same index.
	 */
	class SubModulesAdapter extends FragmentPagerAdapter {
		public SubModulesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			DDNavigatorBean bean = mNavigators.get(position);
			if (isNavigatorPushNewPage(bean)) {
				// This blank fragment fills the slot of a navigator that opens a separate page.
				return new Fragment();
			}
			return switchPage(position);
		}

		@Override
		public int getCount() {
			return tabNames.size();
		}
	}

	@Override
	public DDMargins getMargins() {
		return DDMargins.EMPTY;
	}
}
