/*
 * Shows group members other than the current user as checkable rows and reports each toggle
 * through OnItemCheckedCallback. Selection is kept as a set of user ids rather than positions, so
 * a member's check state survives holder reuse and refills of the list. A click only toggles when
 * a callback is set.
 */
package com.alsavo.imwidget.adapter.group_member_list;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.viewholder.BaseVH;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MinusMemberAction implements GroupMemberListAdapter.AdapterAction {

	/**
	 * Each drawable is loaded once per instance; onClick compares the check view's background with
	 * CHECKED_DRAWABLE by reference, so rows must be given exactly these objects.
	 */
	private final Drawable CHECKED_DRAWABLE = ContextCompat.getDrawable(DDUIApplication.getUIApp(), R.drawable.choice_2x);
	private final Drawable UNCHECKED_DRAWABLE = ContextCompat.getDrawable(DDUIApplication.getUIApp(), R.drawable.dd_im_no_complaint);

	public interface OnItemCheckedCallback {

		void onItemChecked(IMGroupMember groupMember, boolean checked);
	}

	private OnItemCheckedCallback mOnItemCheckedCallback;

	public void setOnItemCheckedCallback(OnItemCheckedCallback onItemCheckedCallback) {
		this.mOnItemCheckedCallback = onItemCheckedCallback;
	}

	private List<IMGroupMember> mItems;

	/**
	 * User ids of checked members; checking the same member again leaves a single entry.
	 */
	private final Set<String> mCheckedUserIds = new HashSet<>();

	@Override
	public void prepareData(List<IMGroupMember> target) {
		mItems = target;
	}

	@Override
	public int getPositionForSection(int i) {
		// Returns -1 for any section, so this mode offers no section jump.
		return -1;
	}

	@Override
	public void setGroupMembers(List<IMGroupMember> groupMembers) {
		// The shared list is emptied and refilled in place, so the adapter sees the change through
		// the same reference; members whose id equals DDIMContext.userId() are skipped, e.g. 5
		// members including the current user give 4 rows.
		mItems.clear();
		//排除群主自己
		for (int i = 0; i < groupMembers.size(); i++) {
			IMGroupMember item = groupMembers.get(i);
			if (!TextUtils.equals(DDIMContext.userId(), item.getUserId())) {
				mItems.add(item);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkable_contacts, parent, false);
		return new CheckableVH(v);
	}

	@Override
	public void onBindViewHolder(BaseVH holder, int position) {
		final IMGroupMember groupMember = mItems.get(position);
		if (holder instanceof CheckableVH) {
			final CheckableVH checkableHolder = CheckableVH.class.cast(holder);
			checkableHolder.name.setText(groupMember.getShowName());
			IMAvatarLoader.load(holder.itemView.getContext(), groupMember.getAvatar(), checkableHolder.avatar);
			final int itemPosition = position;
			//是否选中
			final boolean checked = mCheckedUserIds.contains(groupMember.getUserId());
			// Set on every bind because holders are reused; without it a recycled row would show
			// the previous member's check state.
			checkableHolder.check.setBackground(checked ? CHECKED_DRAWABLE : UNCHECKED_DRAWABLE);
			checkableHolder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no callback set, a click does nothing, not even the visual toggle.
					if (mOnItemCheckedCallback != null) {
						// The current background, not the id set, decides the direction; the
						// callback runs before the set is updated.
						if (checkableHolder.check.getBackground() == CHECKED_DRAWABLE) {
							checkableHolder.check.setBackground(UNCHECKED_DRAWABLE);
							mOnItemCheckedCallback.onItemChecked(groupMember, false);
							mCheckedUserIds.remove(groupMember.getUserId());
						} else {
							checkableHolder.check.setBackground(CHECKED_DRAWABLE);
							mOnItemCheckedCallback.onItemChecked(groupMember, true);
							mCheckedUserIds.add(groupMember.getUserId());
						}
					}
				}
			});
		}
	}

	/**
	 * Looks up the row's views once; the name uses the platform text1 id, the rest use ids from
	 * the inflated item layout.
	 */
	static class CheckableVH extends BaseVH {

		public final DDTextView name;
		public final DDImageView avatar;
		public final DDImageView check;
		public final RelativeLayout root;

		public CheckableVH(View itemView) {
			super(itemView);
			avatar = (DDImageView) itemView.findViewById(R.id.avatar);
			check = (DDImageView) itemView.findViewById(R.id.check);
			root = (RelativeLayout) itemView.findViewById(R.id.item_root);
			name = (DDTextView) itemView.findViewById(android.R.id.text1);
		}
	}
}
