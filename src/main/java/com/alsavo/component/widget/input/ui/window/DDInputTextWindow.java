/*
 * Shows a full-screen text-entry pop-up: one edit text styled from
 * DDComponentStyleConfigWidgetInputText, an optional count/maximum counter, and a callback that
 * gets the text when finish is pressed. The constructor inflates and injects the layout, then
 * applies the style. The config must be non-null, because initViewStyle reads its fields directly.
 * setText seeds the content, and setEditTextMinLines turns the single-line default into a
 * multi-line field with a computed line cap.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputText;
import com.alsavo.widget.v3.DDEditText;
import com.alsavo.widget.v3.DDTextView;

public class DDInputTextWindow extends DDInputPopWindow {
	@InjectByName
	private DDEditText et_text_window_content;
	@InjectByName
	private LinearLayout ll_text_window_layout;
	@InjectByName
	private LinearLayout ll_text_window_layout2;
	@InjectByName
	private DDTextView et_text_window_num;

	private OnEditCompleteListener mOnEditCompleteListener;
	protected DDComponentStyleConfigWidgetInputText mStyleConfigInputText;

	public DDInputTextWindow(Context context, DDComponentStyleConfigWidgetInputText styleConfigWidgetInputText) {
		super(context, styleConfigWidgetInputText);
		// This keeps the config under its specific type, in addition to the base class's generic
		// mStyleConfigWidgetItem.
		mStyleConfigInputText = styleConfigWidgetInputText;
		initView();
		initViewStyle();
	}

	private void initView() {
		View view = inflate(R.layout.dd_view_input_text_window);
		Injection.init(this, view);
		setContentView(view);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		// The base call has already dismissed the window; the listener gets the text as it reads
		// at that moment.
		if (mid == MENU_COMPLETE) {
			if (mOnEditCompleteListener != null) {
				mOnEditCompleteListener.onEditComplete(et_text_window_content.getText().toString());
			}
		}

	}

	private void initViewStyle() {
		et_text_window_content.setGravity(Gravity.TOP | Gravity.LEFT);
		// The field starts as single-line; setEditTextMinLines is the only place that undoes this.
		et_text_window_content.setSingleLine();
		et_text_window_content.setTextSizeSp(mStyleConfigInputText.textSize);
		et_text_window_content.setTextColor(mStyleConfigInputText.textColor);
		et_text_window_content.setBold(mStyleConfigInputText.inputTextIsBold);
		et_text_window_content.setEllipsizeEnd();
		et_text_window_content.setHint(mStyleConfigInputText.textHint);
		et_text_window_content.setHintTextColor(mStyleConfigInputText.textHintColor);

		// Only a positive maximum installs a LengthFilter; with 0 or less, the input length is
		// unbounded.
		if (mStyleConfigInputText.limitHintMaximum > 0) {
			et_text_window_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					mStyleConfigInputText.limitHintMaximum) });
		}
		if (mStyleConfigInputText.isLimitHint) {
			et_text_window_num.setVisibility(View.VISIBLE);
			et_text_window_num.setTextColor(mStyleConfigInputText.limitHintColor);
			et_text_window_num.setTextSizeSp(mStyleConfigInputText.limitHintTextSize);
			et_text_window_num.setBold(mStyleConfigInputText.limitHintTextIsBold);
			// This shows the starting count. For example, empty content with a maximum of 50 reads
			// 0/50.
			et_text_window_num.setText(et_text_window_content.getText().toString().length() + "/"
					+ mStyleConfigInputText.limitHintMaximum);
			// The watcher is attached only when the counter is visible, so without it the counter
			// text is never updated.
			initEditTextListener();
		} else {
			et_text_window_num.setVisibility(View.GONE);
		}

		ll_text_window_layout.setBackground(mStyleConfigInputText.getBackground());
		if (mStyleConfigInputText.getMargin() != null) {
			// The cast requires the parent to give this layout MarginLayoutParams; otherwise it
			// throws ClassCastException.
			ViewGroup.MarginLayoutParams layoutLp = (ViewGroup.MarginLayoutParams) ll_text_window_layout.getLayoutParams();
			layoutLp.setMargins(mStyleConfigInputText.getMargin().getLeft(), mStyleConfigInputText.getMargin().getTop(),
					mStyleConfigInputText.getMargin().getRight(), mStyleConfigInputText.getMargin().getBottom());
			ll_text_window_layout.setLayoutParams(layoutLp);
		}
		if (mStyleConfigInputText.getPadding() != null) {
			// The padding config is applied as the margins of ll_text_window_layout2 rather than
			// as view padding.
			ViewGroup.MarginLayoutParams layoutLp = (ViewGroup.MarginLayoutParams) ll_text_window_layout2.getLayoutParams();
			layoutLp.setMargins(mStyleConfigInputText.getPadding().getLeft(), mStyleConfigInputText.getPadding()
					.getTop(), mStyleConfigInputText.getPadding().getRight(), mStyleConfigInputText.getPadding()
					.getBottom());
			ll_text_window_layout2.setLayoutParams(layoutLp);
		}

	}

	private void initEditTextListener() {
		et_text_window_content.setFocusableInTouchMode(true);
		et_text_window_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count is the content's full length after each edit. For example, typing 12
				// characters against a maximum of 50 shows 12/50.
				et_text_window_num.setText(et_text_window_content.getText().toString().length() + "/"
						+ mStyleConfigInputText.limitHintMaximum);
			}
		});

	}

	/**
	 * When the counter is enabled, the text watcher also fires here, so the counter follows text
	 * that is set in code.
	 */
	public void setText(String text) {
		et_text_window_content.setText(text);
	}

	public void setOnEditCompleteListener(OnEditCompleteListener listener) {
		this.mOnEditCompleteListener = listener;
	}

	public interface OnEditCompleteListener {
		public void onEditComplete(String text);
	}

	public void setEditTextMinLines(int minLines) {
		// This undoes the single-line mode from initViewStyle before the minimum and maximum line
		// counts take effect.
		et_text_window_content.setSingleLine(false);
		et_text_window_content.setMinLines(minLines);
		et_text_window_content.setMaxLines(getEditTextMaxLines());
	}

    private int getEditTextMaxLines(){
		// A text size of 0 or less gives 3 lines. Otherwise the value is half of (screen height in
		// dp minus action bar height minus status bar height), divided by the text size using
		// integer division. For example, (640 - 56 - 24) / 2 / 16 = 17. A large text size can
		// bring the result down to 0.
		final  int  maxLines = mStyleConfigInputText.textSize<=0?3: (DDScreenUtils.getHeightInDp()-DDScreenUtils.getActionBarHeight(mContext)-
					   DDScreenUtils.getStatusBarHeight(mContext))/2/mStyleConfigInputText.textSize;

		return  maxLines;
	}
}
