/*
 * Provides a full-screen single-choice picker over strings shown in a ListView. The selection is
 * kept as an index into mValueList, where -1 means that nothing is selected. Tapping a row toggles
 * it, and setValues loads new strings and preselects the first one equal to the given value. When
 * the finish item is pressed, the base class dismisses the window and the listener then receives
 * the selected string, or null if nothing is selected.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.component.widget.R;

import java.util.ArrayList;
import java.util.List;

public class DDInputPickerRadioWindow extends DDInputPopWindow {

	private List<String> mValueList;
	private OnOptionChangedListener mOptionListener;
	/**
	 * Holds -1 when no row is selected, and otherwise an index into mValueList.
	 */
	private int mCurrentSelectedPosition = -1;
	private DDPickerRadioNewPageAdapter mRadioAdapter;
	@InjectByName
	private ListView picker_radio_list;

	public DDInputPickerRadioWindow(Context context, DDComponentStyleConfigWidgetItem styleConfigWidgetItem) {
		super(context, styleConfigWidgetItem);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dd_view_input_picker_radio_window, null, false);
		Injection.init(this, view);
		setContentView(view);
		mValueList = new ArrayList<String>();

		mRadioAdapter = new DDPickerRadioNewPageAdapter();
		picker_radio_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping the selected row again clears the selection. For example, with 2
				// selected, tapping 2 gives -1, while tapping 4 gives 4.
				if (mCurrentSelectedPosition == position) {
					mCurrentSelectedPosition = -1;
				} else {
					mCurrentSelectedPosition = position;
				}
				// All rows are redrawn so that both the old row and the new row update their
				// icons.
				mRadioAdapter.notifyDataSetChanged();
			}
		});
		picker_radio_list.setAdapter(mRadioAdapter);
	}

	public void setValues(List<String> values, String value) {
		if (mValueList == null) {
			mValueList = new ArrayList<String>();
		}
		// The selection is reset before the search, so a value that is not in the list leaves
		// nothing selected.
		mCurrentSelectedPosition = -1;
		mValueList.clear();
		// values must not be null here, because addAll copies it before the null check below.
		mValueList.addAll(values);
		if (!TextUtils.isEmpty(value) && values != null && !values.isEmpty()) {
			// The first match wins. For example, with values [A, B, A] and value A, the selected
			// index is 0.
			for (int i = 0; i < values.size(); i++) {
				if (TextUtils.equals(value, values.get(i))) {
					mCurrentSelectedPosition = i;
					break;
				}
			}
		}
		mRadioAdapter.notifyDataSetChanged();

	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		// The size check keeps get from reading past the list when the stored index is stale, and
		// -1 passes it. The base call has already dismissed the window.
		if (mid == 1 && mOptionListener != null && mValueList != null && mCurrentSelectedPosition < mValueList.size()) {
			// A negative index means nothing is picked, and this is reported as null.
			if (mCurrentSelectedPosition<0){
				mOptionListener.onSelectedChange(null);
			}else{
				mOptionListener.onSelectedChange(mValueList.get(mCurrentSelectedPosition));
			}
		}
	}

	@Override
	public void show(View view) {
		super.show(view);
		// A fresh adapter is bound on every show; the list and the selected index carry over
		// unchanged.
		mRadioAdapter = new DDPickerRadioNewPageAdapter();
		picker_radio_list.setAdapter(mRadioAdapter);
		mRadioAdapter.notifyDataSetChanged();
	}

	private class DDPickerRadioNewPageAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mValueList.size();
		}

		@Override
		public Object getItem(int position) {

			return mValueList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled: the holder created with a new row is stored in its tag and read
			// back on reuse.
			if (convertView == null) {

				convertView = DDUIApplication.getView(mContext, R.layout.dd_view_input_picker_radio_widow_item);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The selected row is marked through the icon's pressed state. Every other row is
			// reset, because recycled views may still carry the old state.
			if (mCurrentSelectedPosition == position) {
				holder.iv_select_icon.setPressed(true);
			} else {
				holder.iv_select_icon.setPressed(false);
			}

			holder.tv_value.setText(mValueList.get(position));
			return convertView;
		}

		private class ViewHolder {

			@InjectByName
			public View rl_root;
			@InjectByName
			public TextView tv_value;
			@InjectByName
			public ImageView iv_select_icon;

			public ViewHolder(View rootView) {
				rl_root = rootView;
				// Fills the three annotated fields from this row's view.
				Injection.init(this, rl_root);
			}
		}

	}

	public void setOnOptionChangeListener(OnOptionChangedListener listener) {
		this.mOptionListener = listener;
	}

	public interface OnOptionChangedListener {
		public void onSelectedChange(String value);
	}
}
