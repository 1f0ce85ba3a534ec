/*
 * Shows a one-column list of strings in a dialog at the bottom of the screen and reports the index
 * of the chosen entry when the user confirms. The dialog and its NumberPicker are built on the
 * first show and then reused. Every show reloads the wheel from the current list. Both title
 * buttons go through onClick, which tells them apart by their view tags, and both close the
 * dialog.
 */
package com.alsavo.component.widget.input.ui.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项滚轮（一列），确定后回调 OnOptionsSelectListener（只有第一列有效，另两列为0）
 */
public class OptionsPickerView implements View.OnClickListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	private final Builder builder;
	private Dialog dialog;
	private NumberPicker wheel;
	/**
	 * Never null, because setPicker turns null into an empty list. The caller's list is stored as
	 * given and only turned into an array when the wheel is updated.
	 */
	private List<String> items = new ArrayList<String>();

	private OptionsPickerView(Builder builder) {
		this.builder = builder;
	}

	public void setPicker(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		// Before the first show the wheel does not exist yet, and show loads the list then.
		if (wheel != null) {
			updateWheel();
		}
	}

	public void show() {
		if (dialog == null) {
			initDialog();
		}
		updateWheel();
		dialog.show();
	}

	private void updateWheel() {
		// The old labels are dropped first so the range can change before labels sized to the new
		// range are set.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		// The range is 0 to size-1, so three items give 0..2. An empty list still gets 0..0 with
		// no labels.
		wheel.setMaxValue(Math.max(0, items.size() - 1));
		if (!items.isEmpty()) {
			wheel.setDisplayedValues(items.toArray(new String[items.size()]));
		}
		// Each update selects the first item, so an earlier choice is not kept between shows.
		wheel.setValue(0);
	}

	private void initDialog() {
		Context context = builder.context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout title = new LinearLayout(context);
		title.setBackgroundColor(builder.titleBgColor);
		title.addView(newButton(context, builder.cancelText, "cancel"));
		title.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		title.addView(newButton(context, "确定", "submit"));
		root.addView(title);

		wheel = new NumberPicker(context);
		wheel.setWrapSelectorWheel(false);
		// Keeps the picker's inner text field from taking focus, so values are chosen by
		// scrolling, not typed in.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView newButton(Context context, String text, String tag) {
		TextView button = new TextView(context);
		// 12 dp in pixels, so at density 2.0 this is 24 px, truncated by the int cast.
		int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
		button.setPadding(padding, padding, padding, padding);
		button.setText(text);
		button.setTextColor(0xff057dff);
		button.setTag(tag);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Confirming with an empty list or no listener only closes the dialog. The second and
		// third options passed are always 0.
		if ("submit".equals(v.getTag()) && !items.isEmpty() && builder.listener != null) {
			builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
		}
		dialog.dismiss();
	}

	public static class Builder {
		private final Context context;
		private final OnOptionsSelectListener listener;
		private String cancelText = "取消";
		private int titleBgColor = Color.WHITE;

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		public Builder setTitleBgColor(int titleBgColor) {
			this.titleBgColor = titleBgColor;
			return this;
		}

		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}
}
