/*
 * Shows a list of DDInputReferenceBean items, one row each, through DDInputReferenceViewHolder.
 * Rows are recycled by reading the holder back from the reused view's tag.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsavo.component.widget.input.bean.DDInputReferenceBean;

import java.util.List;

class InputReferenceAdapter extends BaseAdapter {
	
	private List<DDInputReferenceBean> mReferenceBeanList;
	
	InputReferenceAdapter(List<DDInputReferenceBean> referenceBean) {
		this.mReferenceBeanList = referenceBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mReferenceBeanList == null ? 0 : mReferenceBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReferenceBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DDInputReferenceViewHolder viewHolder = initViewHolder(convertView, parent);
		viewHolder.setData((DDInputReferenceBean) getItem(position));
		return viewHolder.itemView;
	}
	
	private DDInputReferenceViewHolder initViewHolder(View convertView,
			ViewGroup parent) {
		DDInputReferenceViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DDInputReferenceViewHolder(parent);
		} else {
			// A recycled view is expected to carry its DDInputReferenceViewHolder in its tag.
			viewHolder = (DDInputReferenceViewHolder) convertView.getTag();
		}
		return viewHolder;
	}
}
