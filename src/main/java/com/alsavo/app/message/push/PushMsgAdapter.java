/*
 * List adapter for push messages that reuses one PushMsgItem per row view, fed with items by
 * position.
 */
package com.alsavo.app.message.push;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ViewHolderDelegate;

public class PushMsgAdapter extends DataAdapter {
	public PushMsgAdapter(ViewHolderDelegate itemViewDelegate) {
		super(itemViewDelegate);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushMsgItem holder = null;
		// A new row gets its holder from the delegate and stores it in the view's tag; a reused
		// row recovers the holder from that tag and is re-bound.
		if (convertView == null) {
			try {
				holder = (PushMsgItem) itemViewDelegate.getItemView();
				convertView = holder.holder;
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (PushMsgItem) convertView.getTag();
		}
		if (holder != null) {
			holder.setData(position, items.get(position));
		}
		return convertView;
	}
}
