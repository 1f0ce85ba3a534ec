/*
 * A RecyclerView adapter that hands view types, holder creation, binding and list filling to a
 * pluggable AdapterAction. The constructor creates the displayed list and passes it to the action
 * through prepareData, so the action fills and reads that same list while getItemCount reads its
 * size. replaceData also keeps its own copy of the full list it is given, which showSearchResult
 * leaves alone, so getGroupMembers returns the last full list even while search results are shown.
 * Neither method calls a notify method, so callers must refresh the view themselves.
 */
package com.alsavo.imwidget.adapter.group_member_list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imwidget.viewholder.BaseVH;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter<BaseVH> {

	/**
	 * Strategy that owns the list's content: prepareData receives the shared list once,
	 * setGroupMembers rewrites it, and the other methods map positions to sections, view types and
	 * holders.
	 */
	public interface AdapterAction {

		void prepareData(List<IMGroupMember> target);

		void setGroupMembers(List<IMGroupMember> members);

		int getPositionForSection(int i);

		int getItemViewType(int position);

		BaseVH onCreateViewHolder(ViewGroup parent, int viewType);

		void onBindViewHolder(BaseVH holder, int position);
	}

	private List<IMGroupMember> mItems;
	private AdapterAction mAdapterAction;
	/**
	 * Last full list given to replaceData, unfiltered; the action's own list may leave some
	 * members out.
	 */
	private List<IMGroupMember> mIMGroupMembers = new ArrayList<IMGroupMember>();

	public GroupMemberListAdapter(AdapterAction adapterAction) {
		this.mAdapterAction = adapterAction;
		this.mItems = new ArrayList<IMGroupMember>();
		// Must run before any other action call, since the action's methods read and clear the
		// list handed over here.
		this.mAdapterAction.prepareData(mItems);
	}

	/**
	 * 显示搜索结果
	 */
	public void showSearchResult(List<IMGroupMember> items) {
		mAdapterAction.setGroupMembers(items);
	}

	public List<IMGroupMember> getGroupMembers() {
		return this.mIMGroupMembers;
	}
	
	@Override
	public int getItemViewType(int position) {
		return mAdapterAction.getItemViewType(position);
	}

	public int getPositionForSection(int i) {
		return mAdapterAction.getPositionForSection(i);
	}

	/**
	 * 更新联系人
	 * 
	 * @param items
	 *            数据
	 */
	public void replaceData(List<IMGroupMember> items) {
		mAdapterAction.setGroupMembers(items);
		this.mIMGroupMembers.clear();
		this.mIMGroupMembers.addAll(items);
	}

	@Override
	public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
		return mAdapterAction.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(BaseVH holder, int position) {
		mAdapterAction.onBindViewHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		// Counts the list the action filled, which can be shorter than the input when the action
		// skips entries.
		return mItems.size();
	}
}
