/*
 * Exposes a filter menu component as two DDFilterMenuViews that share one DDFilterHelper: one is
 * set as the component's content and one is a floating copy returned by getFloatView().
 * setFilters() prepares each bean and hands the same list to both views and the helper. A click on
 * the content menu opens the panel on the floating copy and calls onFilterMenuOpen(). Helper
 * updates are passed on as onFilterMenuUpdate().
 */
package com.alsavo.view.page.list.filter;

import android.view.View;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public class DDViewCmpFilterMenu extends DDViewCmp implements
		DDFilterMenuView.OnFilterMenuClick, DDFilterHelper.OnFilterUpdateListener {

	private DDFilterMenuView listFilterMenuView, floatFilterMenuView;
	private DDComponentCfg cmpCfg;
	private DDFilterHelper mFilterHelper = new DDFilterHelper();
	private OnFilterMenuHandle mOnFilterMenuHandle;
	private DDComponentConfig componentConfig;

	/**
	 * Only the content menu gets the click callback. The floating menu is built from the raw
	 * Android context held by the view context, with the shorter constructor.
	 */
	public DDViewCmpFilterMenu(DDViewContext context, DDViewGroup parent,
							   DDNComponentStyleConfig viewConfig) {
		super(context, parent, viewConfig);
		cmpCfg = viewConfig.getMappingComponentCfg(mContext);
		listFilterMenuView = new DDFilterMenuView(mContext, cmpCfg, false, mFilterHelper);
		listFilterMenuView.setOnFilterMenuClick(this);
		setContentView(listFilterMenuView);

		mFilterHelper.setOnFilterUpdateListener(this);

		floatFilterMenuView = new DDFilterMenuView(context.context, cmpCfg,  mFilterHelper);
		componentConfig = context.getComponentConfig(viewConfig);
		setContentView(listFilterMenuView);
	}

	@Override
	public void setData(int position, Object data) {

	}

	/**
	 * Each bean's init() runs, then every option receives the same target list from the component
	 * config. Null or empty filters, or a missing config, skip this preparation, but the list is
	 * still passed to both views and the helper.
	 */
	public void setFilters(List<DDFilterBean> filters) {
		if (filters != null && !filters.isEmpty() && componentConfig != null) {
			for (int i = 0; i < filters.size(); i++) {
				DDFilterBean filterBean = filters.get(i);
				List<DDOptionsBean> optionsBean = filterBean.options;
				filterBean.init();
				if (optionsBean != null && !optionsBean.isEmpty() && componentConfig != null) {
					List<String> targets = componentConfig.getTargets();
					for (int j = 0; j < optionsBean.size(); j++) {
						DDOptionsBean optionBean = optionsBean.get(j);
						optionBean.setTarget(targets);
					}
				}
			}
		}
		listFilterMenuView.setFilters(filters);
		floatFilterMenuView.setFilters(filters);
		mFilterHelper.setFilters(filters);
	}

	// 浮动菜单与列表内菜单互斥显示
	public void setVisibility(int visibility) {
		floatFilterMenuView.setVisibility(visibility);
		View view = getView();
		if (view != null)
			view.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
	}

	public View getFloatView() {
		return floatFilterMenuView;
	}

	/**
	 * The click arrives from the content menu, but the panel is opened on the floating menu, which
	 * the handler is then told to show.
	 */
	@Override
	public void onFilterMenuClick(int position) {
		floatFilterMenuView.openPanel(position);
		if (mOnFilterMenuHandle != null) {
			mOnFilterMenuHandle.onFilterMenuOpen();
		}
	}

	@Override
	public void onFilterUpdate() {
		if (mOnFilterMenuHandle != null) {
			mOnFilterMenuHandle.onFilterMenuUpdate();
		}
	}

	public void setOnFilterMenuHandle(OnFilterMenuHandle listener) {
		mOnFilterMenuHandle = listener;
	}

	/**
	 * The conditions come from the shared helper, so they reflect selections made in either menu.
	 */
	public List<DDConditionBean> getConditions() {
		return mFilterHelper.getConditions();
	}

	public interface OnFilterMenuHandle {
		void onFilterMenuOpen();
		void onFilterMenuUpdate();
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		return null;
	}
}
