/*
 * Builds a horizontal number stepper: a minus button, an editable number field and a plus button.
 * Typed input is checked only when the user presses done or send, or when the field loses focus.
 * Then the value is clamped to mMin..mMax, written back and reported to the listener. The buttons
 * move the value by mStep and report when a step would go past a bound. mMax of -1 means there is
 * no upper bound. The public setText clamps the value but does not notify the listener.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.component.widget.R;

/**
 * 带加减功能的数字选择器
 */
public class DDNumberEditLayout extends LinearLayout implements View.OnClickListener {

	private OnNumberChangeListener	mOnNumberChangeListener;

	private EditText				et_edit_edit;

	private Button					btn_edit_subtract;
	private Button					btn_edit_added;

	/**
	 * Button width and height in dp, converted to pixels when the buttons are built.
	 */
	private final int				DEFAULT_WIDTH	= 30;
	private final int				DEFAULT_HEIGHT	= 30;

	// 默认最大值设为-1，表示不检查最大值（max）
	private int						mMax			= -1;
	private int						mMin			= 0;
	private int						mStep			= 1;
	/**
	 * Used only for the field's first text in addEditView. Later changes go through
	 * setDefaultValue.
	 */
	private int						mDefaultValue	= 1;

	public interface OnNumberChangeListener {
		/**
		 * 监听数字的变化，非法数据会强制重置为最小值
		 */
		void onNumberChanger(int number);

		/**
		 * 超过最大值
		 */
		void onExceedQuota(int number);

		void onExceedMin();
	}

	public DDNumberEditLayout(Context context) {
		this(context, null);
	}

	public DDNumberEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化 内部组建
	 */
	private void init() {

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		addSubtractView();
		addEditView();
		addAddedView();

		btn_edit_subtract.setOnClickListener(this);
		btn_edit_added.setOnClickListener(this);
	}

	// 左边的减号
	private void addSubtractView() {
		btn_edit_subtract = new Button(getContext());
		LinearLayout.LayoutParams lp_subtract = new LinearLayout.LayoutParams(
				DDScreenUtils.dpToPx(DEFAULT_WIDTH), DDScreenUtils.dpToPx(DEFAULT_HEIGHT));
		btn_edit_subtract.setLayoutParams(lp_subtract);
		btn_edit_subtract.setBackgroundResource(R.color.amount_edit_tag_bg);
		btn_edit_subtract.setPadding(0, 0, 0, 0);
		btn_edit_subtract.setGravity(Gravity.CENTER);
		btn_edit_subtract.setText("—");
		btn_edit_subtract.setTextColor(Color.parseColor("#c3c3c3"));
		addView(btn_edit_subtract);
	}

	// 中间的编辑
	private void addEditView() {
		et_edit_edit = new EditText(getContext());
		et_edit_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams lp_edit = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp_edit.leftMargin = DDScreenUtils.dpToPx(3.0F);
		lp_edit.rightMargin = DDScreenUtils.dpToPx(3.0F);
		et_edit_edit.setLayoutParams(lp_edit);
		et_edit_edit.setGravity(Gravity.CENTER);
		et_edit_edit.setCursorVisible(true);
		et_edit_edit.setTextColor(getResources().getColor(R.color.amount_edit_title));
		et_edit_edit.setBackgroundResource(R.color.amount_edit_boder_grey);
		et_edit_edit.setPadding(
				DDScreenUtils.dpToPx(15.0F),
				0,
				DDScreenUtils.dpToPx(15.0F),
				0);
		et_edit_edit.setText(String.valueOf(mDefaultValue));
		et_edit_edit.setBackgroundColor(getResources().getColor(R.color.amount_edit_boder_grey));
		addView(et_edit_edit);

		et_edit_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Commits the value for done or send. It returns false so the IME still does its
				// default action.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
					DDUIUtils.hideSoftKeyboard(et_edit_edit);
					updateEditTextValue();
					et_edit_edit.clearFocus();
				}
				return false;
			}
		});

		et_edit_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateEditTextValue();
				}
			}
		});
	}

	/**
	 * For example, with min 1 and max 10: "25" becomes 10, "0" becomes 1, and an empty field
	 * becomes 1. Every path writes the field and notifies the listener once.
	 */
	private void updateEditTextValue() {
		// 起码要保证有值，为了避免逻辑上的叠加，删减按钮的功能也忽略EditText为null的情况
		String valueStr = et_edit_edit.getText().toString().trim();
		if (TextUtils.isEmpty(valueStr)) {
			resetEditTextMinValue();
		} else {
			// 有值才去限定最小值和最大值
			int valueInt = valueStr2Int(valueStr);
			if (valueInt < mMin) {
				valueInt = mMin;
			} else if (mMax != -1 && valueInt > mMax) {
				valueInt = mMax;
			}

			setEditTextValue(valueInt);
		}
	}

	/**
	 * Falls back to mMin when the text does not parse, for example when the digits overflow int.
	 */
	private int valueStr2Int(String valueStr) {
		int valueInt = mMin;
		try {
			valueInt = Integer.parseInt(valueStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return valueInt;
	}

	private void resetEditTextMinValue() {
		setEditTextValue(mMin);
	}

	private void setEditTextValue(int valueInt) {
		et_edit_edit.setText(String.valueOf(valueInt));
		if (mOnNumberChangeListener != null) {
			mOnNumberChangeListener.onNumberChanger(valueInt);
		}
	}

	// 右边的加号
	private void addAddedView() {
		btn_edit_added = new Button(getContext());
		LinearLayout.LayoutParams lp_added = new LinearLayout.LayoutParams(
				DDScreenUtils.dpToPx(DEFAULT_WIDTH), DDScreenUtils.dpToPx(DEFAULT_HEIGHT));
		btn_edit_added.setLayoutParams(lp_added);
		btn_edit_added.setBackgroundResource(R.color.amount_edit_symbol_bg);
		btn_edit_added.setPadding(0, 0, 0, 0);
		btn_edit_added.setGravity(Gravity.CENTER);
		btn_edit_added.setText("+");
		btn_edit_added.setTextColor(getResources().getColor(R.color.amount_edit_symbol_text));
		addView(btn_edit_added);
	}

	/**
	 * 设定最大值
	 */
	public void setMax(int max) {
		// max<=0，表示不做检测最大值的动作
		if (max > 0) {
			mMax = max;

			// 如果文本超过最大值,重置
			if (getText() > max) {
				setText(max);
			}
		}
	}

	/**
	 * 设定最小值,默认为0
	 */
	public void setMin(int min) {
		mMin = min;
		if (getText() < min) {
			setText(min);
		}
	}

	public int getText() {
		return Integer.parseInt(et_edit_edit.getText().toString().trim());
	}

	public void setText(int number) {
		// 限定输入数字合法性
		if (number < mMin) {
			number = mMin;
		}

		// 限定输入数字合法性
		if (mMax != -1 && number > mMax) {
			number = mMax;
		}

		et_edit_edit.setText(String.valueOf(number));
	}

	@Override
	public void onClick(View v) {
		// 获取当前的数字
		int number = 0;
		String text_et_edit = et_edit_edit.getText().toString().trim();
		if (!TextUtils.isEmpty(text_et_edit)) {
			number = valueStr2Int(text_et_edit);
		}

		if (v == btn_edit_subtract) {
			if (btn_edit_subtract.isEnabled()) {

				// At the lower bound the number is left as it is. The listener still gets
				// onNumberChanger with it, followed by onExceedMin.
				if (number - mStep < mMin) {
					if (mOnNumberChangeListener != null) {
						mOnNumberChangeListener.onNumberChanger(number);
						mOnNumberChangeListener.onExceedMin();
					}
				} else {
					number = number - mStep;
					et_edit_edit.setText(String.valueOf(number));
					if (mOnNumberChangeListener != null) {
						mOnNumberChangeListener.onNumberChanger(number);
					}
				}
			}

		} else if (v == btn_edit_added) {
			if (btn_edit_added.isEnabled()) {

				// A negative field value makes the plus button do nothing.
				if (number >= 0) {
					// The quota callback comes before onNumberChanger here, which is the reverse
					// of the minus case.
					if (mMax != -1 && number + mStep > mMax) {
						if (mOnNumberChangeListener != null) {
							mOnNumberChangeListener.onExceedQuota(number);
							mOnNumberChangeListener.onNumberChanger(number);
						}
					} else {
						number = number + mStep;
						et_edit_edit.setText(String.valueOf(number));
						if (mOnNumberChangeListener != null) {
							mOnNumberChangeListener.onNumberChanger(number);
						}
					}
				}
			}
		}
	}

	public void setOnNumberChangeListener(
			OnNumberChangeListener onNumberChangeListener) {
		mOnNumberChangeListener = onNumberChangeListener;
	}

	public void setTextColor(DDColor titleColor) {
		if (titleColor != null) {
			et_edit_edit.setTextColor(titleColor.getColor());
		}
	}

	public void setTextSize(float titleSize) {
		if (titleSize > 0) {
			et_edit_edit.setTextSize(titleSize);
		}
	}

	/**
	 * Sets the step used by both buttons. A value of 0 is ignored, so the step never becomes 0.
	 */
	public void setStep(int amount_pop_menu_step) {
		if (amount_pop_menu_step != 0) {
			mStep = amount_pop_menu_step;
		}
	}

	/**
	 * Clamps through setText, so the listener is not notified.
	 */
	public void setDefaultValue(int amount_pop_menu_defaultText) {
		mDefaultValue = amount_pop_menu_defaultText;
		setText(amount_pop_menu_defaultText);
	}
}
