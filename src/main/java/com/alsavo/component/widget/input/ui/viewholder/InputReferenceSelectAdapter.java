/*
 * Shows only the selected entries of a DDInputReferenceBean list, one row each, through
 * DDInputSelectViewHolder. Count and items are both worked out by DDInputReferenceBean's static
 * helpers, so positions here index the selected subset, not the full list.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsavo.component.widget.input.bean.DDInputReferenceBean;

import java.util.List;

class InputReferenceSelectAdapter extends BaseAdapter {
	
	private List<DDInputReferenceBean> mReferenceBeanList;
	
	InputReferenceSelectAdapter(List<DDInputReferenceBean> referenceBean) {
		this.mReferenceBeanList = referenceBean;
	}
	
	@Override
	public int getCount() {
		// The count is the number of selected beans, not the list size.
		return DDInputReferenceBean.getSelectSize(mReferenceBeanList);
	}

	@Override
	public Object getItem(int position) {
		// Position 0 here is the first selected bean, wherever it sits in the full list.
		return DDInputReferenceBean.getSelectReferenceBean(mReferenceBeanList, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DDInputSelectViewHolder viewHolder = initViewHolder(convertView, parent);
		viewHolder.setData((DDInputReferenceBean) getItem(position));
		return viewHolder.itemView;
	}
	
	private DDInputSelectViewHolder initViewHolder(View convertView,
			ViewGroup parent) {
		DDInputSelectViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DDInputSelectViewHolder(parent);
		} else {
			// A recycled view is expected to carry its DDInputSelectViewHolder in its tag.
			viewHolder = (DDInputSelectViewHolder) convertView.getTag();
		}
		return viewHolder;
	}

}
