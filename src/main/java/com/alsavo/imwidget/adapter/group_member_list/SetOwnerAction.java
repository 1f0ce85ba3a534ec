/*
 * Shows group members other than the current user as avatar-and-name rows of fixed 55dp height and
 * reports a tapped row through OnSetOwnerCallback with its member and position. It also maps a
 * section index to the first row that carries it, reading each member as a SectionIndex.
 */
package com.alsavo.imwidget.adapter.group_member_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imbase.util.SectionIndex;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.viewholder.AvatarNameVH;
import com.alsavo.imwidget.viewholder.BaseVH;

import java.util.List;

public class SetOwnerAction implements GroupMemberListAdapter.AdapterAction {

	public interface OnSetOwnerCallback {
		void onSetOwner(IMGroupMember groupMember, int position);
	}

	private OnSetOwnerCallback mOnSetOwnerCallback;

	public void setOnSetOwnerCallback(OnSetOwnerCallback onSetOwnerCallback) {
		mOnSetOwnerCallback = onSetOwnerCallback;
	}

	private List<IMGroupMember> mItems;

	@Override
	public void prepareData(List<IMGroupMember> target) {
		mItems = target;
	}

	@Override
	public int getPositionForSection(int i) {
		// Scans for the first row whose section index equals i; indexes of zero or below never
		// match, so i <= 0, or an i no row carries, returns -1. E.g. section indexes [1, 1, 2]
		// with i = 2 give 2.
		int pos = -1;
		for (int j = 0; j < mItems.size(); j++) {
			SectionIndex sectionIndex = mItems.get(j);
			if (sectionIndex.getSectionIndex() > 0 && sectionIndex.getSectionIndex() == i) {
				pos = j;
				break;
			}
		}
		return pos;
	}

	@Override
	public void setGroupMembers(List<IMGroupMember> groupMembers) {
		mItems.clear();
		//排除群主自己
		for (int i = 0; i < groupMembers.size(); i++) {
			IMGroupMember imGroupMember = groupMembers.get(i);
			// Calls equals on the current user id, so DDIMContext.userId() must not be null here.
			if (!DDIMContext.userId().equals(imGroupMember.userId)) {
				mItems.add(imGroupMember);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_name, parent, false);
		// Gives every row full width and 55dp converted to pixels, replacing the height from the
		// inflated layout.
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT,
				DDScreenUtils.dpToPx(55.0F));
		v.setLayoutParams(lp);
		return new AvatarNameVH(v);
	}

	@Override
	public void onBindViewHolder(BaseVH holder, int position) {
		final IMGroupMember groupMember = mItems.get(position);
		if (holder instanceof AvatarNameVH) {
			AvatarNameVH avatarHolder = AvatarNameVH.class.cast(holder);
			avatarHolder.name.setText(groupMember.getShowName());
			IMAvatarLoader.load(holder.itemView.getContext(), groupMember.getAvatar(), avatarHolder.avatar);
			// The listener is attached only if a callback is set at bind time; rows bound before
			// that get no listener until rebound.
			if (mOnSetOwnerCallback != null) {
				// Position as of this bind, passed back with the member on click.
				final int itemPosition = position;
				avatarHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnSetOwnerCallback.onSetOwner(groupMember, itemPosition);
					}
				});
			}
		}
	}
}
