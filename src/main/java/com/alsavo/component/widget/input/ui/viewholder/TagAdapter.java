/*
 * Fills each list row with one string from options, inflating a radio-item layout when no view is
 * recycled. The row's text view is kept in a small holder stored in the view's tag, so later reuse
 * avoids a new lookup.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.component.widget.R;
import com.alsavo.widget.v3.DDTextView;

import java.util.List;

class TagAdapter extends BaseAdapter {
	private List<String> options;
	private OnItemSelectedListener listener;

	private class ViewHolder {
		DDTextView tv_item;
	}
	
	TagAdapter(List<String> options) {
		this.options = options;
	}

	@Override
	public int getCount() {
		// options must be non-null here, since its size is read directly.
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The layout is inflated only for a new row; the holder is put in the tag so the else
			// branch can recover it.
			convertView = DDUIApplication.getView(parent.getContext(),R.layout.dd_view_input_picker_radio_item);
			DDTextView tv_item = (DDTextView) convertView.findViewById(R.id.tv_item);
			viewHolder = new ViewHolder();
			viewHolder.tv_item = tv_item;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		DDTextView tv_item = viewHolder.tv_item;
		// The text is set on every call, because a recycled view still shows its previous row's
		// string.
		tv_item.setText(options.get(position));
		tv_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}


	private void updateOptions(List<String> options) {
		this.options = options;
	}

	private void setOnItemSelectListener(
	        OnItemSelectedListener listener) {
		this.listener = listener;
	}

}
