/*
 * A horizontal quantity stepper built entirely in code: a minus button, a divider, the number
 * text, a second divider and a plus button. Each click reads the number shown in the text view,
 * works out one less or one more, and either writes the new value back and tells the listener or
 * reports a limit through the listener instead. The text view's content is the only copy of the
 * value; there is no separate counter field. The lower bound of 1 is fixed, while the upper bound
 * is unset until setMax supplies a positive value.
 */
package com.alsavo.app.ebusiness.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.ebusiness.R;

public class DDSkuEditLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Pixel sizes are computed once, when the class loads; the plus button reuses the minus
	 * button's width through WIDTH_VIEW_ADDED.
	 */
	private static final int WIDTH_VIEW_SUBTRACT = DDScreenUtils.dpToPx(30);
	private static final int DEFAULT_WIDTH_DIVIDER = DDScreenUtils.dpToPx(1);
	private static final int DEFAULT_PADDING_LEFT_EDIT = DDScreenUtils.dpToPx(15);
	private static final int DEFAULT_PADDING_RIGHT_EDIT = DDScreenUtils.dpToPx(15);
	/**
	 * Initial text, so a freshly built view reports 1 from getText.
	 */
	private static final String DEFAULT_TEXT_EDIT = "1";
	private static final int WIDTH_VIEW_ADDED = WIDTH_VIEW_SUBTRACT;
	@ColorInt
	private final int DEFAULT_COLOR_BG_SUBTRACT = Color.parseColor("#FFFBFBFB");
	@ColorInt
	private final int DEFAULT_COLOR_TEXT_SUBTRACT = Color.parseColor("#c3c3c3");
	@ColorInt
	private final int DEFAULT_COLOR_TEXT_EDIT = Color.parseColor("#FF484848");
	@ColorInt
	private final int DEFAULT_COLOR_BG_EDIT = Color.parseColor("#FFEBEBEB");
	@ColorInt
	private final int DEFAULT_COLOR_BG_ADDED = Color.parseColor("#FFF3F3F3");
	@ColorInt
	private final int DEFAULT_COLOR_TEXT_ADDED = Color.parseColor("#FFC3C3C3");

	private Button mBtnEditSubtract;
	private TextView mTvValue;
	private View mViewDivider0;
	private View mViewDivider1;
	private Button mBtnEditAdded;
	/**
	 * -1 means no upper bound, and onClickAdded skips the quota check while it holds that value;
	 * setMax only ever replaces it with a positive number.
	 */
	private int mMax = -1;
	/**
	 * May stay null; every callback site checks for null before calling it.
	 */
	private OnNumberChangeListener mOnNumberChangeListener;

	public DDSkuEditLayout(Context context) {
		this(context, null);
	}

	public DDSkuEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Children are added in this order to give the left-to-right row minus, divider, value,
	 * divider, plus, and the click listeners are attached only after both buttons exist.
	 */
	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		addSubtractView();
		addDivider0();
		addValueView();
		addDivider1();
		addAdded();
		mBtnEditSubtract.setOnClickListener(this);
		mBtnEditAdded.setOnClickListener(this);
	}

	private void addSubtractView() {
		mBtnEditSubtract = initSubtractView();
		// Fixed width and the full height of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIDTH_VIEW_SUBTRACT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mBtnEditSubtract, layoutParams);
	}

	private Button initSubtractView() {
		Button btnEditSubtract = new Button(getContext());
		btnEditSubtract.setBackgroundColor(DEFAULT_COLOR_BG_SUBTRACT);
		btnEditSubtract.setPadding(0, 0, 0, 0);
		btnEditSubtract.setGravity(Gravity.CENTER);
		btnEditSubtract.setText("—");
		btnEditSubtract.setTextColor(DEFAULT_COLOR_TEXT_SUBTRACT);
		return btnEditSubtract;
	}

	private void addDivider0() {
		mViewDivider0 = initDivider();
		addView(mViewDivider0, getDividerLayoutParams());
	}

	/**
	 * Dividers are plain views with no color of their own until setDividerColor is called.
	 */
	private View initDivider() {
		return new View(getContext());
	}

	private LinearLayout.LayoutParams getDividerLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DEFAULT_WIDTH_DIVIDER,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return layoutParams;
	}

	private void addValueView() {
		mTvValue = initValueView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mTvValue, layoutParams);
	}

	private TextView initValueView() {
		TextView tvValueView = new TextView(getContext());
		tvValueView.setGravity(Gravity.CENTER);
		tvValueView.setCursorVisible(false);
		tvValueView.setTextColor(DEFAULT_COLOR_TEXT_EDIT);
		tvValueView.setBackgroundResource(R.color.eb_color_boder_grey);
		tvValueView.setPadding(DEFAULT_PADDING_LEFT_EDIT, 0, DEFAULT_PADDING_RIGHT_EDIT, 0);
		tvValueView.setText(DEFAULT_TEXT_EDIT);
		tvValueView.setBackgroundColor(DEFAULT_COLOR_BG_EDIT);
		return tvValueView;
	}

	private void addDivider1() {
		mViewDivider1 = initDivider();
		addView(mViewDivider1, getDividerLayoutParams());
	}

	private void addAdded() {
		mBtnEditAdded = initAddedView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIDTH_VIEW_ADDED,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mBtnEditAdded, layoutParams);
	}

	private Button initAddedView() {
		Button btnEditAdded = new Button(getContext());
		btnEditAdded.setBackgroundColor(DEFAULT_COLOR_BG_ADDED);
		btnEditAdded.setPadding(0, 0, 0, 0);
		btnEditAdded.setGravity(Gravity.CENTER);
		btnEditAdded.setText("+");
		btnEditAdded.setTextColor(DEFAULT_COLOR_TEXT_ADDED);
		return btnEditAdded;
	}

	/**
	 * 设置最大值
	 *
	 * @param max 当前number值大于max值时,则用max值替换number值
	 */
	public void setMax(int max) {
		// A max of zero or less is ignored and the previous limit stays. For example, with 8
		// shown, setMax(5) rewrites the text to 5 without notifying the listener.
		if (max > 0) {
			mMax = max;
			int number = getText();
			if (number > max) {
				setText(max);
			}
		}
	}

	/**
	 * 获取number值
	 */
	public int getText() {
		// Empty text, or text that does not parse, yields 0 after the stack trace is printed;
		// surrounding spaces are trimmed first, so "12 " gives 12.
		int number = 0;
		try {
			String numberStr = mTvValue.getText().toString().trim();
			if (!TextUtils.isEmpty(numberStr)) {
				number = Integer.parseInt(numberStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return number;
	}

	/**
	 * 设置number值
	 */
	public void setText(int number) {
		// No bounds check and no listener call happen here, so a value above the max set by setMax
		// can be shown.
		mTvValue.setText(String.valueOf(number));
	}

	/**
	 * 设置分割线颜色
	 */
	public void setDividerColor(@ColorInt int color) {
		// Both dividers always share one color.
		mViewDivider0.setBackgroundColor(color);
		mViewDivider1.setBackgroundColor(color);
	}

	/**
	 * 设置减按钮背景drawable
	 */
	public void setSubtractBackground(Drawable drawable) {
		mBtnEditSubtract.setBackground(drawable);
	}

	/**
	 * 设置加按钮背景drawable
	 */
	public void setAddedBackground(Drawable drawable) {
		mBtnEditAdded.setBackground(drawable);
	}

	/**
	 * 设置数字背景drawable
	 */
	public void setEditBackground(Drawable drawable) {
		mTvValue.setBackground(drawable);
	}

	@Override
	public void onClick(View v) {
		// The base value is re-read from the text on every click, so values written with setText
		// are picked up.
		int number = getText();
		if (v == mBtnEditSubtract) {
			onClickSubtract(number);
		} else if (v == mBtnEditAdded) {
			onClickAdded(number);
		}
	}

	private void onClickSubtract(int number) {
		int newNumber = number - 1;
		// The lower bound is 1. From 1, newNumber becomes 0, onExceedMin fires and the text stays
		// 1; from 3, the text becomes 2.
		if (newNumber <= 0) {
			if (mOnNumberChangeListener != null) {
				mOnNumberChangeListener.onExceedMin();
			}
		} else {
			if (mOnNumberChangeListener != null) {
				// The listener hears the new value before the text changes, so getText inside the
				// callback still returns the old value.
				mOnNumberChangeListener.onNumberChanger(newNumber);
			}
			setText(newNumber);
		}
	}

	private void onClickAdded(int number) {
		int newNumber = number + 1;
		// With max 5 and 5 shown, newNumber 6 exceeds the limit, so onExceedQuota receives the
		// current 5, not 6, and the text is unchanged.
		if ((mMax != -1) && (newNumber > mMax)) {
			if (mOnNumberChangeListener != null) {
				mOnNumberChangeListener.onExceedQuota(number);
			}
		} else {
			if (mOnNumberChangeListener != null) {
				mOnNumberChangeListener.onNumberChanger(newNumber);
			}
			setText(newNumber);
		}
	}

	public void setOnNumberChangeListener(OnNumberChangeListener l) {
		this.mOnNumberChangeListener = l;
	}

	/**
	 * onNumberChanger gets the value about to be shown, onExceedQuota gets the value already shown
	 * at the limit, and onExceedMin fires when a subtraction would reach 0 or below.
	 */
	public interface OnNumberChangeListener {
		void onNumberChanger(int number);

		void onExceedQuota(int number);

		void onExceedMin();
	}
}
