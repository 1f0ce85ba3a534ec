/*
 * Shows friend requests in a RecyclerView from its own copy of the list given to replaceData. Each
 * bound row fills name, note and avatar, and its accept button is either disabled as added or
 * wired to OnAcceptListener; the whole row reports clicks to OnItemClickListener. Listeners are
 * read at click time, so setting them after binding still takes effect.
 */
package com.alsavo.imwidget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * “新的朋友”列表：每条好友申请显示头像、昵称、附言，未处理的有“接受”按钮，已接受的显示“已添加”。
 */
public class DDFriendNewAdapter extends RecyclerView.Adapter<DDFriendNewAdapter.VH> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position, ApplyAddFriendPush item);
	}

	public interface OnAcceptListener {
		void onAccept(ApplyAddFriendPush applyAddFriendPush, int position);
	}

	private final Context mContext;
	/**
	 * replaceData refills this list but does not notify the RecyclerView; the caller must call a
	 * notify method afterwards.
	 */
	private final List<ApplyAddFriendPush> mItems = new ArrayList<>();
	private OnItemClickListener mOnItemClickListener;
	private OnAcceptListener mOnAcceptListener;

	public DDFriendNewAdapter(Context context) {
		mContext = context;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setOnAcceptListener(OnAcceptListener onAcceptListener) {
		mOnAcceptListener = onAcceptListener;
	}

	public void replaceData(List<ApplyAddFriendPush> items) {
		// items must not be null; addAll copies the references, so later changes to the caller's
		// list do not reach the adapter.
		mItems.clear();
		mItems.addAll(items);
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_friend_new, parent, false);
		return new VH(v);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		final ApplyAddFriendPush item = mItems.get(position);
		// Captured at bind time; if rows move without a rebind, the listeners report this older
		// position.
		final int itemPosition = position;
		holder.name.setText(item.nick_name);
		holder.message.setText(item.message);
		// A null or empty note hides the line instead of leaving a blank gap.
		holder.message.setVisibility(TextUtils.isEmpty(item.message) ? View.GONE : View.VISIBLE);
		IMAvatarLoader.loadInContacts(mContext, item.avatar, holder.avatar);
		// Both branches set text, enabled state and listener because holders are reused; a
		// recycled row must not keep the previous row's accept handler.
		if (item.accepted) {
			holder.accept.setText("已添加");
			holder.accept.setEnabled(false);
			holder.accept.setOnClickListener(null);
		} else {
			holder.accept.setText("接受");
			holder.accept.setEnabled(true);
			holder.accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener makes the tap do nothing.
					if (mOnAcceptListener != null) {
						mOnAcceptListener.onAccept(item, itemPosition);
					}
				}
			});
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, itemPosition, item);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	/**
	 * Finds the four views once per inflated row.
	 */
	static class VH extends RecyclerView.ViewHolder {
		final ImageView avatar;
		final TextView name;
		final TextView message;
		final TextView accept;

		VH(View itemView) {
			super(itemView);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
			name = (TextView) itemView.findViewById(R.id.name);
			message = (TextView) itemView.findViewById(R.id.message);
			accept = (TextView) itemView.findViewById(R.id.accept);
		}
	}
}
