/*
 * Shows one fragment per navigator in a ViewPager, with a DDColumnView tab strip placed in the
 * action bar. getPageView inflates the layout and injects viewPager and coverlayer_layout, which
 * the constructor uses right after super returns. The adapter and the strip are created only when
 * the controller is a DDConfigPageColumn. notifyDataChanged copies incoming navigators into
 * mNavigators, which both the adapter and the strip read, then switches the cover layer between
 * empty and hidden. Navigators that open a new page get a blank fragment, and selecting one opens
 * that page and moves the pager back to the last tab shown in place.
 */
package com.alsavo.page.submodules.column;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.page.column.R;
import com.alsavo.page.submodules.column.style.DDConfigPageColumn;
import com.alsavo.page.submodules.column.style.DDConfigPageColumnContainer;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageSubModulesColumn extends DDPageSubModulesBase implements ViewPager.OnPageChangeListener {
	private SubModulesAdapter adapter;
	@InjectByName
	private ViewPager viewPager;
	private FrameLayout rootView;
	@InjectByName
	protected DDCoverLayer coverlayer_layout;
	private DDColumnView columnView;
	private DDConfigPageColumn mTabConfig;
	private int currentPosition = 0;

	public DDPageSubModulesColumn(DDViewContext context, DDViewGroup parent, DDConfigPageColumnContainer config) {
		super(context, parent, config);
		mNavigators = new ArrayList<DDNavigatorBean>();
		// Without a DDConfigPageColumn controller, adapter and columnView stay null, so data
		// updates only hide the cover layer.
		if (config != null && config.controller != null && (config.controller instanceof DDConfigPageColumn)) {
			mTabConfig = (DDConfigPageColumn) config.controller;
			init();
		}
		viewPager.addOnPageChangeListener(this);
		coverlayer_layout.setProgressColor(getThemeColor());
		loadNavigatorsData();
	}

	@Override
	protected View getPageView(Context context) {
		rootView = (FrameLayout) DDUIApplication.getView(mContext, R.layout.dd_page_column);
		Injection.init(this, rootView);
		return rootView;
	}

	private void init() {
		// super.getMargins is called because this class's own getMargins returns EMPTY; the base
		// margins are applied as padding on rootView instead.
		DDMargins m = super.getMargins();
		if (m != null) {
			rootView.setPadding(m.getLeft(), m.getTop(), m.getRight(), m.getBottom());
		}
		initColumn();
	}

	@Override
	protected void notifyDataChanged(List<DDNavigatorBean> navigators) {
		// An empty list leaves the previous navigators in place, and the check below then reflects
		// whatever count the adapter still reports.
		if (!navigators.isEmpty()) {
			mNavigators.clear();
			mNavigators.addAll(navigators);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (columnView != null) {
				columnView.setColumnData(viewPager, mNavigators);
			}
		}
		// The cover shows the empty state only when an adapter exists and reports zero pages;
		// otherwise all overlays are hidden.
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				coverlayer_layout.showEmpty();
			} else {
				coverlayer_layout.hideAll();
			}
		} else {
			coverlayer_layout.hideAll();
		}
	}

	class SubModulesAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;

		public SubModulesAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override

		public Fragment getItem(int position) {
			DDNavigatorBean bean = mNavigators.get(position);
			return isNavigatorPushNewPage(bean) ? new Fragment() : switchPage(position);//如果是新页面, 返回一个空白的Fragment
		}

		@Override
		public int getCount() {
			return mNavigators != null ? mNavigators.size() : 0;
		}
	}

	@Override
	protected void onChangeDefaultTabIndex(@IntRange(from = 1) int defaultTabIndex) {
		viewPager.setCurrentItem(defaultTabIndex);
	}

	@Override
	protected void progress() {
		coverlayer_layout.showLoading();
	}

	@Override
	protected void fail(NetCode code) {
		coverlayer_layout.showFailure();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// currentPosition holds the last page shown in place. From page 0, selecting page 2 whose
		// navigator opens a new page calls openNewPage(2) and then setCurrentItem(0). The
		// resulting onPageSelected(0) matches currentPosition, so it does nothing.
		if (currentPosition != position) {
			DDNavigatorBean bean = mNavigators.get(position);
			if (isNavigatorPushNewPage(bean)) {
				openNewPage(position);
				if (currentPosition != position) {
					viewPager.setCurrentItem(currentPosition);
				}
			} else {
				currentPosition = position;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public DDMargins getMargins() {
		// Reports no margins to callers, because init already applies the configured margins as
		// rootView padding.
		return DDMargins.EMPTY;
	}

	// 初始化基本布局 分栏
	private void initColumn() {
		initNavigatorColumn();
	}

	
	/**
	 * 初始化 底部/顶部导航型 样式分栏 
	 */
	private void initNavigatorColumn() {

		columnView = new DDColumnView(mContext);
		// The pager's fragments are managed by the view context's child fragment manager.
		FragmentManager fm = mViewContext.getChildFragmentManager();
		adapter =new SubModulesAdapter(fm);
		viewPager.setAdapter(adapter);

		// initColumn must run before any setColumnData call, since it creates the strip's tab
		// layout and data list. notifyDataChanged only reaches setColumnData once columnView is
		// non-null.
		columnView.initColumn(mTabConfig);
		columnView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		setActionBarContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setActionBarContentView(columnView,3);

	}
	
}
