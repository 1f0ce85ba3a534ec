/*
 * Supplies overturn item views to the base adapter from a list of component beans. A passed-in
 * item is reused when there is one; otherwise a new one is built from the shared context, parent
 * and style config. Binding hands each item its position and its bean.
 */
package com.alsavo.component.overturn.adapter;

import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.overturn.DDComponentOverTurnItem;
import com.alsavo.component.overturn.config.DDComponentOverTurnStyleConfig;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public class DDOverTurnItemAdapter extends AbsOverTurnAdapter {

	private DDViewContext mViewContext;
	private DDViewGroup mParent;
	private DDComponentOverTurnStyleConfig mOverTurnStyleConfig;
	private List<DDComponentBean> mComponentBeanList;

	public DDOverTurnItemAdapter(
			DDViewContext viewContext,
			DDViewGroup parent,
			DDComponentOverTurnStyleConfig overTurnStyleConfig,
			List<DDComponentBean> componentBeanList) {
		mViewContext = viewContext;
		mParent = parent;
		mOverTurnStyleConfig = overTurnStyleConfig;
		mComponentBeanList = componentBeanList;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no items are created or bound.
		return mComponentBeanList == null ? 0 : mComponentBeanList.size();
	}

	@Override
	public DDComponentOverTurnItem onCreateViewHolder(DDComponentOverTurnItem convertView) {
		// Every new item is built with the same style config object, so a change to that config
		// affects all items.
		return convertView == null ? new DDComponentOverTurnItem(mViewContext, mParent, mOverTurnStyleConfig) : convertView;
	}

	@Override
	public void onBindViewHolder(DDComponentOverTurnItem view, int position) {
		// Needs a non-null list and a position below getItemCount().
		view.setData(position, mComponentBeanList.get(position));
	}
}
