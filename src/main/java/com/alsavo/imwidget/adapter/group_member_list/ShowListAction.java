/*
 * Shows every member passed in, unfiltered and including the current user, as a name-and-avatar
 * row and forwards taps to OnItemClickCallback. It uses one view type and never resolves a
 * section, returning -1.
 */
package com.alsavo.imwidget.adapter.group_member_list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.viewholder.BaseVH;

import java.util.List;

public class ShowListAction implements GroupMemberListAdapter.AdapterAction {

	public interface OnItemClickCallback {

		void onItemClick(IMGroupMember groupMember, int itemPosition);
	}

	private OnItemClickCallback mOnItemClickCallback;

	public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
		mOnItemClickCallback = onItemClickCallback;
	}

	private List<IMGroupMember> mItems;

	@Override
	public void prepareData(List<IMGroupMember> target) {
		mItems = target;
	}

	@Override
	public int getPositionForSection(int i) {
		return -1;
	}

	@Override
	public void setGroupMembers(List<IMGroupMember> members) {
		// Refills the shared list in place so the adapter's count follows it.
		mItems.clear();
		mItems.addAll(members);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent the root's layout_ attributes from the item layout are not applied,
		// so the RecyclerView supplies its default row params.
		View root = View.inflate(parent.getContext(), R.layout.item_group_member, null);
		return new VH(root);
	}

	@Override
	public void onBindViewHolder(BaseVH holder, int position) {
		final IMGroupMember groupMember = mItems.get(position);
		if (holder instanceof VH) {
			VH vh = VH.class.cast(holder);
			vh.name.setText(groupMember.getShowName());
			IMAvatarLoader.load(holder.itemView.getContext(), groupMember.getAvatar(), vh.avatar);
			// Rows bound while no callback is set get no listener until they are bound again.
			if (mOnItemClickCallback != null) {
				int itemPosition = position;
				vh.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickCallback.onItemClick(groupMember, itemPosition);
					}
				});
			}
		}
	}

	/**
	 * Holder for item_group_member rows that finds the name and avatar views once at creation.
	 */
	static class VH extends BaseVH {

		TextView name;
		ImageView avatar;

		public VH(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
		}
	}
}
