/*
 * Keeps the filter list and the menu views in step. A selection reported by the pop window updates
 * the chosen DDFilterBean, then every registered view, then the single update listener.
 */
package com.alsavo.view.page.list.filter;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;

import java.util.ArrayList;
import java.util.List;

public class DDFilterHelper implements DDFilterPopWindow.OnFilterChangeListener {

	private OnFilterUpdateListener mOnFilterUpdateListener;

	private List<DDFilterMenuView> views = new ArrayList<>();

	private List<DDFilterBean> filters;

	public void setFilters(List<DDFilterBean> filters) {
		this.filters = filters;
	}

	public void addView(DDFilterMenuView view) {
		if (view == null) {
			return;
		}
		views.add(view);
	}

	@Override
	public void onFilterChange(int filterIndex, int conditionIndex) {

		// A null list or an out-of-range filterIndex is ignored without any notice; conditionIndex
		// is stored without a range check.
		if (filters == null || filters.size() <= filterIndex || filterIndex < 0) {
			return;
		}

		DDFilterBean filter = filters.get(filterIndex);

		filter.currentIndex = conditionIndex;

		for (int i = 0; i < views.size(); i++) {
			DDFilterMenuView view = views.get(i);
			view.update(filterIndex, conditionIndex);
		}

		if (mOnFilterUpdateListener != null) {
			mOnFilterUpdateListener.onFilterUpdate();
		}
	}

	public List<DDConditionBean> getConditions() {
		List<DDConditionBean> list = new ArrayList<>();
		// Requires setFilters to have been called first. Filters whose current condition is null
		// are skipped, so positions in the returned list need not match filter indexes.
		for (int i = 0; i < filters.size(); i++) {
			DDConditionBean condition = filters.get(i).getCurrentCondition();
			if (condition != null) {
				list.add(condition);
			}
		}

		return list;
	}

	public void setOnFilterUpdateListener(OnFilterUpdateListener listener) {
		this.mOnFilterUpdateListener = listener;
	}

	public interface OnFilterUpdateListener {
		void onFilterUpdate();
	}

}
