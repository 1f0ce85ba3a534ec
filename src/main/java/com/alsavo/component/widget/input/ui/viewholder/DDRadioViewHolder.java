/*
 * Shows radio options as tags in a DDTagsView with five per line, fed by a TagAdapter over
 * mItemValueList.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.ui.view.DDTagsView;

import java.util.ArrayList;
import java.util.List;

public class DDRadioViewHolder extends DDBaseInputViewHolder{

	@InjectByName
	private DDTagsView tsv_radio_content;
	private TagAdapter mTagAdapter;
	private List<String> mItemValueList = new ArrayList<String>();

	public DDRadioViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View initRootView() {
		// Runs inside the base constructor, so mItemValueList is still unassigned here.
		return getInflater().inflate(R.layout.dd_view_holder_radio, null);
	}

	@Override
	protected void initView() {
		initInjection();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		mTagAdapter = new TagAdapter(mItemValueList);
		// Fixed mode: five tags per line, not five lines.
		tsv_radio_content.setRows(5);

		tsv_radio_content.setAdapter(mTagAdapter);
		// setAdapter only registers the observer; this notification makes the tags view build its
		// children.
		mTagAdapter.notifyDataSetChanged();
	}
}
