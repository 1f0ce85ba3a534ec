/*
 * Groups child views under string ids and forwards each lifecycle callback to them. Children are
 * stored twice: in a LinkedHashMap from id to list, walked by the lifecycle methods, and in a flat
 * list in add order, which backs index access. Each lifecycle method walks the ids in first-insert
 * order and calls the same method on every non-null child that is not a DDPage, so nested pages
 * get no callbacks from the group. Children must be added with addView before a callback for them
 * to receive it.
 */
package com.alsavo.view;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class DDViewGroup extends DDView {

	/**
	 * Ids map to lists so several views can share one id; the LinkedHashMap keeps ids in
	 * first-insert order, which sets the order children receive lifecycle calls.
	 */
	protected LinkedHashMap<String, List<DDView>> mChildren = new LinkedHashMap<String, List<DDView>>();
	/**
	 * Flat list across all ids in add order. For example, adding A under "x", B under "y" and then
	 * C under "x" gives the list A, B, C, while the lifecycle walk visits A, C, then B.
	 */
	private List<DDView> mChildrenViews = new ArrayList<DDView>();

	public DDViewGroup(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
	}

	/**
	 * A null view is ignored and grows neither structure. Duplicates are not checked, so a view
	 * added twice sits twice in both structures and gets each callback twice.
	 */
	protected void addView(String id, DDView view) {
		if (view != null) {
			mChildrenViews.add(view);
			// The first view for an id creates that id's list; later views with the same id append
			// to it.
			if (mChildren.containsKey(id)) {
				mChildren.get(id).add(view);
			} else {
				List<DDView> tempList = new ArrayList<DDView>();
				tempList.add(view);
				mChildren.put(id, tempList);
			}
		}
	}

	private void removeView(DDView view) {
		if (mChildren != null && !mChildren.isEmpty()) {
			Iterator<String> keys = mChildren.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				List<DDView> tempList = mChildren.get(key);
				if (tempList != null && tempList.contains(view)) {
					mChildren.remove(view);
					view.mParent = null;
					break;
				}
			}
		}
	}

	/**
	 * Returns at once on an empty map; otherwise it walks each id's list and skips DDPage and null
	 * children.
	 */
	@Override
	public void onCreateView() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onCreateView();
					}
				}
			}
		}
	}

	/**
	 * Same id-order walk and DDPage skip as onCreateView.
	 */
	@Override
	public void onViewCreated() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onViewCreated();
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onStart();
					}
				}
			}
		}
	}

	@Override
	public void onActivityCreated() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onActivityCreated();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onResume();
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onPause();
					}
				}
			}
		}
	}

	/**
	 * Same walk as the other callbacks, so children stop in the same order they started.
	 */
	@Override
	public void onStop() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onStop();
					}
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onDestroyView();
					}
				}
			}
		}
	}

	/**
	 * Children are destroyed in the same order they were created (first id first), not in reverse.
	 */
	@Override
	public void onDestroy() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		Set<String> keys = mChildren.keySet();
		for (String key : keys) {
			List<DDView> tempList = mChildren.get(key);
			if (tempList != null && !tempList.isEmpty()) {
				for (DDView child : tempList) {
					if (!(child instanceof DDPage) && child != null) {
						child.onDestroy();
					}
				}
			}
		}
	}

	/**
	 * Counts every added child, including DDPage children that the lifecycle walk skips.
	 */
	protected int getChildCount() {
		return mChildrenViews == null ? 0 : mChildrenViews.size();
	}

	/**
	 * Returns null instead of throwing for an out-of-range index; with three children, index 3 or
	 * -1 yields null.
	 */
	protected DDView getChildAt(int index) {
		return mChildrenViews != null && (index >= 0 && index < mChildrenViews.size()) ? mChildrenViews.get(index) : null;
	}
}
