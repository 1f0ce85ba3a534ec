/*
 * Holds one reference-list row: it inflates the row layout without attaching it, binds the select
 * icon and label, and tags the row with itself so the holder can be recovered from the view. The
 * icon starts visible and unselected.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;

class DDInputReferenceViewHolder  {
	@InjectByName
	private ImageView iv_input_reference_item_select;
	@InjectByName
	private TextView tv_input_reference_item_label;
	public View itemView;

	public DDInputReferenceViewHolder(ViewGroup parent) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dd_item_input_reference_list, parent, false);
		initView();
		initData();
	}

	private void initView() {
		// The fields stay null until injection binds them from the inflated row.
		Injection.init(this, itemView);
		iv_input_reference_item_select.setVisibility(View.VISIBLE);
		iv_input_reference_item_select.setSelected(false);
	}

	private void initData() {
		itemView.setTag(this);
	}

	public void setData(DDInputReferenceBean refenceBean) {
		// A null bean leaves the row showing its previous state.
		if (null != refenceBean) {
			iv_input_reference_item_select.setSelected(refenceBean.isSelect());
			tv_input_reference_item_label.setText(refenceBean.getTitle());
		}
	}
}
