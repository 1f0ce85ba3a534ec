/*
 * Fills the group detail member grid from a copy of the members given to replaceData, which also
 * works out whether the current user is the group owner. Owner status decides the layout: member
 * cells come first, capped so the trailing "+" cell, and for the owner a "−" cell, still fit in 15
 * cells. getItemCount, getItemViewType and onBindViewHolder all derive positions from
 * shownMemberCount, so they must change together.
 */
package com.alsavo.imwidget.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情页的成员宫格：最多显示 MAX_SHOW_ITEMS 格，成员在前，其后是“+”（邀请），群主还有“−”（移除成员）。
 * 放不下的成员由“查看全部成员”进入成员列表。
 */
public class DDGroupMemberAdapter extends RecyclerView.Adapter<DDGroupMemberAdapter.VH> {
	/** 宫格总数（3 行，每行 5 格），包括“+”和“−” **/
	static final int MAX_SHOW_ITEMS = 15;
	/**
	 * By position: members from 0, plus at shownMemberCount, minus right after it for the owner.
	 */
	private static final int TYPE_MEMBER = 0;
	private static final int TYPE_PLUS = 1;
	private static final int TYPE_MINUS = 2;

	public interface OnItemClickListener {
		void onMinusMember();

		void onPlusMember();

		void onJumpMemberDetail(IMGroupMember member, int position);
	}

	private final List<IMGroupMember> mMembers = new ArrayList<>();
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Recomputed on every replaceData; false for an empty list or when another user owns the
	 * group.
	 */
	private boolean mIsGroupOwner;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void replaceData(List<IMGroupMember> members) {
		mMembers.clear();
		mMembers.addAll(members);
		// Reset first so a previous list's owner status never carries over.
		mIsGroupOwner = false;
		String myId = DDIMContext.userId();
		for (IMGroupMember member : members) {
			// Owner only if a member flagged isOwner has the current user's id; the loop stops at
			// the first match.
			if (member.isOwner && TextUtils.equals(myId, member.getUserId())) {
				mIsGroupOwner = true;
				break;
			}
		}
	}

	/** 当前用户是否为群主 **/
	public boolean isGroupOwner() {
		return mIsGroupOwner;
	}

	/** 成员多于宫格里能显示的数目 **/
	public boolean isOverFlow() {
		// 14 members as a non-owner fill 14 slots without overflow; as owner there are only 13
		// slots, so it overflows.
		return mMembers.size() > memberSlots();
	}

	/** 能显示成员的格数：总数减去“+”，群主再减去“−” **/
	private int memberSlots() {
		// 15 minus 1 gives 14 for a member, 15 minus 2 gives 13 for the owner.
		return MAX_SHOW_ITEMS - (mIsGroupOwner ? 2 : 1);
	}

	private int shownMemberCount() {
		return Math.min(mMembers.size(), memberSlots());
	}

	@Override
	public int getItemViewType(int position) {
		int members = shownMemberCount();
		if (position < members) {
			return TYPE_MEMBER;
		}
		// Any position past the plus cell is minus; getItemCount only allows one when the user is
		// owner.
		return position == members ? TYPE_PLUS : TYPE_MINUS;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
		return new VH(v);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		int type = getItemViewType(position);
		if (type == TYPE_MEMBER) {
			// Position equals list index because member cells start at 0.
			final IMGroupMember member = mMembers.get(position);
			final int itemPosition = position;
			holder.name.setText(member.getShowName());
			IMAvatarLoader.load(holder.itemView.getContext(), member.getAvatar(), holder.avatar);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onJumpMemberDetail(member, itemPosition);
					}
				}
			});
		} else {
			final boolean plus = type == TYPE_PLUS;
			// Clears a name left by a recycled member cell.
			holder.name.setText("");
			holder.avatar.setImageResource(plus ? R.drawable.dd_group_member_plus : R.drawable.dd_group_member_minus);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						if (plus) {
							mOnItemClickListener.onPlusMember();
						} else {
							mOnItemClickListener.onMinusMember();
						}
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// An owner with 20 members gets 13 + 2 = 15 cells; a non-owner with 3 members gets 3 + 1 =
		// 4.
		return shownMemberCount() + (mIsGroupOwner ? 2 : 1);
	}

	static class VH extends RecyclerView.ViewHolder {
		final TextView name;
		final ImageView avatar;

		VH(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
		}
	}
}
