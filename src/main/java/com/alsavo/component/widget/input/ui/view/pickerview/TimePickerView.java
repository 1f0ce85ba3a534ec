/*
 * Shows a year, month and day selector in a bottom dialog and reports the confirmed day as a Date.
 * One Calendar field holds the current date. setDate and show copy it into the three wheels, and
 * confirming writes the wheels back into it before calling the listener. The dialog is built on
 * the first show and then reused. A shared value listener on the year and month wheels keeps the
 * day wheel's maximum equal to the length of the selected month.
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

import com.alsavo.component.widget.input.ui.view.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间滚轮选择器（年月日），确定后回调 OnTimeSelectListener
 */
public class TimePickerView implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	/**
	 * These bounds make up the year wheel's fixed range.
	 */
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final Builder builder;
	private Dialog dialog;
	private NumberPicker yearPicker, monthPicker, dayPicker;
	/**
	 * Starts as the current time. It keeps the last confirmed or set date, so the next show opens
	 * on it.
	 */
	private final Calendar date = Calendar.getInstance();

	private TimePickerView(Builder builder) {
		this.builder = builder;
	}

	public void setDate(Calendar calendar) {
		// A null calendar keeps the current date. The given calendar is read through its millis,
		// not kept.
		if (calendar != null) {
			date.setTimeInMillis(calendar.getTimeInMillis());
		}
		// Before the dialog exists there are no wheels to refresh, and show does this later.
		if (dialog != null) {
			updateWheels();
		}
	}

	public void show() {
		if (dialog == null) {
			initDialog();
		}
		updateWheels();
		dialog.show();
	}

	private void initDialog() {
		Context context = builder.context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(builder.bgColor);

		LinearLayout title = new LinearLayout(context);
		title.setBackgroundColor(builder.titleBgColor);
		TextView cancel = newButton(context, "取消", "cancel");
		TextView submit = newButton(context, "确定", "submit");
		View space = new View(context);
		title.addView(cancel);
		title.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
		title.addView(submit);
		root.addView(title);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		// The month wheel counts 1..12, unlike Calendar.MONTH, which counts from 0. The day wheel
		// starts at 31 until updateDayMax narrows it.
		yearPicker = newWheel(context, START_YEAR, END_YEAR);
		monthPicker = newWheel(context, 1, 12);
		dayPicker = newWheel(context, 1, 31);
		wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		NumberPicker.OnValueChangeListener dayLimit = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayMax();
			}
		};
		// The day wheel has no listener, because only the year and month change a month's length.
		yearPicker.setOnValueChangedListener(dayLimit);
		monthPicker.setOnValueChangedListener(dayLimit);
		root.addView(wheels);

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
		int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
		button.setPadding(padding, padding, padding, padding);
		button.setText(text);
		button.setTextColor(0xff057dff);
		button.setTag(tag);
		button.setOnClickListener(this);
		return button;
	}

	private NumberPicker newWheel(Context context, int min, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// The cyclic setting from the builder applies to all three wheels alike.
		picker.setWrapSelectorWheel(builder.cyclic);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	private void updateWheels() {
		yearPicker.setValue(date.get(Calendar.YEAR));
		// Adds 1 to turn Calendar's 0-based month into the wheel's 1..12.
		monthPicker.setValue(date.get(Calendar.MONTH) + 1);
		// setValue does not fire the change listener, so the day limit is set here by hand. It
		// runs before the day is set so that, for example, day 31 is allowed when moving from a
		// 30-day month back to a 31-day one.
		updateDayMax();
		dayPicker.setValue(date.get(Calendar.DATE));
	}

	private void updateDayMax() {
		Calendar c = Calendar.getInstance();
		// Clearing first leaves only the year and month set, on day 1. For year 2024 and month 2,
		// getActualMaximum gives 29, and for 2023 it gives 28.
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if ("submit".equals(v.getTag())) {
			// Clearing drops the old time of day, so the Date reported is midnight of the chosen
			// day in the calendar's time zone.
			date.clear();
			// Subtracts 1 from the wheel month to match Calendar's 0-based months.
			date.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
			if (builder.listener != null) {
				builder.listener.onTimeSelect(date.getTime(), v);
			}
		}
		dialog.dismiss();
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		private int titleBgColor = Color.WHITE;
		private int bgColor = Color.WHITE;
		private boolean cyclic;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setType(Type type) {
			return this;
		}

		public Builder isCenterLabel(boolean centerLabel) {
			return this;
		}

		public Builder isCyclic(boolean cyclic) {
			this.cyclic = cyclic;
			return this;
		}

		public Builder setTitleBgColor(int titleBgColor) {
			this.titleBgColor = titleBgColor;
			return this;
		}

		public Builder setBgColor(int bgColor) {
			this.bgColor = bgColor;
			return this;
		}

		public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
			return this;
		}

		public Builder setDividerType(WheelView.DividerType dividerType) {
			return this;
		}

		public Builder setDividerColor(int dividerColor) {
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
