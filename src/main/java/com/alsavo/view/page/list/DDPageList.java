/*
 * Builds a list page whose content is a filter node, a left filter node or a single sub list,
 * checked in that order against the page config. Every sub list made, whether directly or through
 * the filter adapter, goes into mViewSubList. Refresh-enable, size, scroll, move and fling events,
 * as well as page updates, are passed on to each of those sub lists. getPageView creates the root
 * FrameLayout, and init adds the chosen container to it.
 */
package com.alsavo.view.page.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.event.OnEventRefreshEnable;
import com.alsavo.event.OnEventScroller;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.list.filter.DDConfigCmpFilterNode;
import com.alsavo.view.page.list.filter.DDFilterNodeAdapter;
import com.alsavo.view.page.list.vertical_filter_node.DDConfigCmpLeftFilterNode;
import com.alsavo.view.page.list.vertical_filter_node.DDViewCmpLeftFilterNode;

import java.util.ArrayList;
import java.util.List;

public class DDPageList extends DDPage implements OnEventRefreshEnable, OnEventScroller, OnEventSizeChange {

	private DDConfigPageList mPageListConfig;
	/**
	 * Holds every sub list this page created; the event forwarding and the reloads below go
	 * through this list.
	 */
	private List<DDViewSubList> mViewSubList;
	/**
	 * Created in getPageView and used by init, so getPageView must run before init.
	 */
	private FrameLayout rootView;

	public DDPageList(DDViewContext context, DDViewGroup parent, DDConfigPageList pageConfig) {
		super(context, parent, pageConfig);
		this.mPageListConfig = pageConfig;
		init();
	}

	private void init() {
		mViewSubList = new ArrayList<DDViewSubList>();
		// With no config nothing is added, and the list stays empty, so all forwarding does
		// nothing.
		if (mPageListConfig != null) {
			View containerView = null;
			// The config found under filter_node must be a DDConfigCmpFilterNode or this cast
			// throws ClassCastException; the same holds for the left node below.
			DDConfigCmpFilterNode column = (DDConfigCmpFilterNode) mPageListConfig.getColumnConfig();
			if (column != null) {
				DDViewCmpFilterNode viewCmpFilterNode = new DDViewCmpFilterNode(mViewContext, this, column);
				viewCmpFilterNode.setAdapter(getAdapter());
				containerView = viewCmpFilterNode.getView();		
			} else {
                DDConfigCmpLeftFilterNode leftColumnConfig = (DDConfigCmpLeftFilterNode) mPageListConfig.getLeftColumnConfig();
                if (leftColumnConfig != null) {
                    DDViewCmpLeftFilterNode filterNode = new DDViewCmpLeftFilterNode(mViewContext, this, leftColumnConfig);
                    filterNode.setAdapter(getAdapter());
                    containerView = filterNode.getView();
                }
            }
			// When neither filter node is configured, one sub list built with the whole page
			// config fills the page.
			if(containerView == null){
				DDViewSubList viewSubList = new DDViewSubList(mViewContext, this, mPageListConfig);
				mViewSubList.add(viewSubList);
				containerView = viewSubList.getView();
			}
			rootView.addView(containerView);
		}
	}

	private DDFilterNodeAdapter getAdapter() {
		// The filter node asks this adapter for a view per option; each call creates a new sub
		// list bound to that option and registers it so that it receives the forwarded events.
		DDFilterNodeAdapter adapter = new DDFilterNodeAdapter() {

			@Override
			public DDView getView(DDViewGroup parent, DDOptionsBean optionsBean, int position) {
				DDViewSubList viewSubList = new DDViewSubList(mViewContext, parent, mPageListConfig);
				viewSubList.setOption(optionsBean);
				mViewSubList.add(viewSubList);
				return viewSubList;
			}
		};
		return adapter;
	}

	@Override
	public void onRefreshEnable(boolean enable) {
		// The null and empty check turns this into a no-op before any sub list exists.
		if (mViewSubList != null && !mViewSubList.isEmpty()) {
			for (DDViewSubList view : mViewSubList) {
				view.setRefreshEable(enable);
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mViewSubList != null && !mViewSubList.isEmpty()) {
			for (DDViewSubList view : mViewSubList) {
				view.onSizeChanged(w, h, oldw, oldh);
			}
		}
	}

	@Override
	public boolean onScrollTo(float offsetX, float percentY) {
		if (mViewSubList != null && !mViewSubList.isEmpty()) {
			for (DDViewSubList view : mViewSubList) {
				view.onScrollTo(offsetX, percentY);
			}
		}
		// Returns false whatever the sub lists do, so this page never reports the scroll as
		// consumed; the same holds for the move, scroll and fling handlers below.
		return false;
	}

	@Override
	public boolean onMove(float distanceX, float distanceY) {
		if (mViewSubList != null && !mViewSubList.isEmpty()) {
			for (DDViewSubList view : mViewSubList) {
				view.onMove(distanceX, distanceY);
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mViewSubList != null && !mViewSubList.isEmpty()) {
			for (DDViewSubList view : mViewSubList) {
				view.onScroll(e1, e2, distanceX, distanceY);
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (mViewSubList != null && !mViewSubList.isEmpty()) {
			for (DDViewSubList view : mViewSubList) {
				view.onFling(e1, e2, velocityX, velocityY);
			}
		}
		return false;
	}

	@Override
	protected View getPageView(Context context) {
		// Kept in a field so that init can add the chosen container to it.
		rootView = new FrameLayout(context);
		return rootView;
	}

	@Override
	public void onUpdatePage() {
		super.onUpdatePage();
		// Each sub list reloads from the start with loadData(true), in creation order, and null
		// entries are skipped.
		if (mViewSubList != null) {
			for (int i = 0; i < mViewSubList.size(); i++) {
				if (mViewSubList.get(i) != null) {
					mViewSubList.get(i).loadData(true);
				}
			}
		}
	}

	@Override
	public boolean isActionBarSupportGradual() {
		return true;
	}
}
