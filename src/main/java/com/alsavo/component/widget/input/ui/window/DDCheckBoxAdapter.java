/*
 * Binds a list of DDCheckBoxBean items to a RecyclerView, one checkbox row each. Every holder gets
 * the same style config at creation, so styling happens once per holder while each bind only
 * resets and fills it with data.
 */
package com.alsavo.component.widget.input.ui.window;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDCheckBoxBean;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerCheckBox;

import java.util.List;

class DDCheckBoxAdapter extends RecyclerView.Adapter<DDCheckBoxViewHolder> {

	private List<DDCheckBoxBean> mCheckBoxBeanList;
	
	private DDComponentStyleConfigWidgetPickerCheckBox mCheckBoxConfig;
	
	public DDCheckBoxAdapter(List<DDCheckBoxBean> checkBoxBeanList, DDComponentStyleConfigWidgetPickerCheckBox checkBoxConfig) {
		this.mCheckBoxBeanList = checkBoxBeanList;
		this.mCheckBoxConfig = checkBoxConfig;
	}
	
	@Override
	public DDCheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The item layout is inflated with attachToRoot false so the RecyclerView attaches it
		// itself.
		return new DDCheckBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dd_view_input_picker_check_box_window_item, parent, false), mCheckBoxConfig);
	}

	@Override
	public void onBindViewHolder(DDCheckBoxViewHolder holder, int position) {
		// Clears text and selection before binding, so a recycled holder given a null bean shows
		// no leftovers from its previous row.
		holder.init();
		holder.setData(mCheckBoxBeanList.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return mCheckBoxBeanList == null ? 0 : mCheckBoxBeanList.size();
	}
	
}
