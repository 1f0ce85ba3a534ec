/*
 * Builds the search bar for the search page: a row padded below the status bar that holds the
 * keyword input, a cancel button and an optional divider, all styled from a search bar config.
 * initView depends on onCreateView having already filled root and the child view fields, and the
 * constructor calls it right after super. A text watcher switches the input between placeholder
 * styling when it is empty and typed-text styling when it is not. Callers read or set the keyword
 * through the accessors. verifyKeyWord rejects blank input by showing a toast and clearing the
 * box.
 */
package com.alsavo.search.widget.edit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.convert.DDAlignmentLCR;
import com.alsavo.search.R;
import com.alsavo.search.config.DDSearchBarConfig;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerLayout;
import com.alsavo.widget.v3.DDEditText;

public class DDSearchInputBoxView extends DDViewGroup {

	private DDEditText keyWordEditView; // 关键字输入框
	private DDDividerLayout dividerView;
	private TextView tvCancel;
	private View root;
	private DDSearchBarConfig searchBarConfig;

	/**
	 * viewConfig is passed to super and also stored as the typed searchBarConfig, which every init
	 * step reads; a null config fails at the first of those steps.
	 */
	public DDSearchInputBoxView(DDViewContext viewContext, DDViewGroup parent, DDSearchBarConfig viewConfig) {
		super(viewContext, parent, viewConfig);
		this.searchBarConfig = viewConfig;
		initView();
	}

	@Override
	protected View onCreateView(Context context) {
		root = DDUIApplication.getView(context, R.layout.view_search_input);
		keyWordEditView = (DDEditText) root.findViewById(R.id.et_keyword);
		tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
		dividerView = (DDDividerLayout) root.findViewById(R.id.view_divider);
		return root;
	}

	private void initView() {
		initSearchView();
		initSearchInputView();
		initCancelView();
		initDividerView();
	}

	private void initSearchView() {
		// The divider height is added to the bar only when the divider is shown, so a hidden
		// divider takes no space.
		int dHeight = 0;
		if (searchBarConfig.isDividerVisible()) {
			dHeight = searchBarConfig.getDividerHeight();
		}
		root.setPadding(0, DDScreenUtils.getStatusBarHeight(getContext()), 0, 0);
		// The total height is bar height plus divider height plus status bar height. For example,
		// bar 88, divider 2 and status bar 60 give 150, and the top padding set above reserves the
		// first 60 so the content sits below the status bar.
		ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchBarConfig.getHeight() + dHeight + DDScreenUtils.getStatusBarHeight(getContext()));
		root.setLayoutParams(rootParams);
		root.setBackground(searchBarConfig.getBg().getDrawable(mContext));
	}

	private void initSearchInputView() {
		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, searchBarConfig.getInputBoxHeight());
		DDMargins keyWordMargins = searchBarConfig.getInputBoxMargin();
		if (keyWordMargins != null) {
			editLayoutParams.leftMargin = keyWordMargins.getLeft();
			editLayoutParams.rightMargin = keyWordMargins.getRight();
		}
		// Width is wrap_content, but weight 1 lets the input take whatever row space the cancel
		// button leaves.
		editLayoutParams.weight = 1;
		keyWordEditView.setLayoutParams(editLayoutParams);
		DDMargins keyWordMarginsPadding = searchBarConfig.getInputBoxPadding();
		if (keyWordMarginsPadding != null) {
			keyWordEditView.setPadding(keyWordMarginsPadding.getLeft(), keyWordMarginsPadding.getTop(), keyWordMarginsPadding.getRight(), keyWordMarginsPadding.getBottom());
		}
		// Vertical centering is fixed; only the horizontal part comes from the configured
		// alignment value, converted by DDAlignmentLCR.
		keyWordEditView.setGravity(Gravity.CENTER_VERTICAL | DDAlignmentLCR.getGravityByValueLCR(searchBarConfig.getInputBoxTextAlignment()));
		keyWordEditView.setBackground(searchBarConfig.getIconBackground());
		// The box starts empty, so it gets the placeholder size and hint styling first; textInput
		// switches these once text appears.
		keyWordEditView.setTextSize(searchBarConfig.getInputBoxPlaceHoldSize());
		keyWordEditView.setHintTextColor(searchBarConfig.getInputBoxPlaceHoldColor().getColor());
		keyWordEditView.setHint(searchBarConfig.getInputBoxPlaceHoldText());
		// The cursor color is optional; when it is absent the default cursor drawable is kept.
		if (searchBarConfig.getInputBoxCursorColor() != null) {
			keyWordEditView.setCursorDrawableColor(searchBarConfig.getInputBoxCursorColor().getColor());
		}
		keyWordEditView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textInput(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// beforeTextChanged receives the text as it was before the edit, so this call
				// styles by the old content, and onTextChanged then restyles by the new content.
				textInput(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initCancelView() {
		tvCancel.setTextColor(searchBarConfig.getCancelBtnTextColor().getColor());
		tvCancel.setTextSize(searchBarConfig.getCancelBtnTextSize());
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		DDMargins cancelMargin = searchBarConfig.getCancelBtnMargin();
		if (cancelMargin != null) {
			cancelParams.leftMargin = cancelMargin.getLeft();
			cancelParams.rightMargin = cancelMargin.getRight();
		}
		cancelParams.gravity = Gravity.CENTER_VERTICAL;
		tvCancel.setLayoutParams(cancelParams);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			// Cancel finishes the hosting screen. The context is cast to Activity, so this view
			// must be created with an Activity context.
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	private void initDividerView() {
		if (searchBarConfig.isDividerVisible()) {
			dividerView.setVisibility(View.VISIBLE);
			dividerView.setDividerBackgroundColor(searchBarConfig.getDividerBg().color);
			// Height comes from the same dividerHeight that initSearchView added to the bar
			// height, keeping the two sizes in step.
			dividerView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, searchBarConfig.getDividerHeight());
		} else {
			dividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty text restores the placeholder size, hint color and hint text, while non-empty text
	 * switches to the typed size and text color. The text color is left as it is when the box
	 * becomes empty.
	 */
	private void textInput(CharSequence s) {
		if (s.length() == 0) {
			keyWordEditView.setTextSize(searchBarConfig.getInputBoxPlaceHoldSize());
			keyWordEditView.setHintTextColor(searchBarConfig.getInputBoxPlaceHoldColor().getColor());
			keyWordEditView.setHint(searchBarConfig.getInputBoxPlaceHoldText());
		} else {
			keyWordEditView.setTextSize(searchBarConfig.getInputBoxTextSize());
			keyWordEditView.setTextColor(searchBarConfig.getInputBoxTextColor().getColor());
		}

	}

	public EditText getSearchInputView() {
		return keyWordEditView;
	}

	/**
	 * 设置keyWord
	 * 
	 * @param keyword
	 */
	public void setEditText(String keyword) {
		keyWordEditView.setText(keyword);
		// Puts the cursor after the new text; a null keyword throws at keyword.length().
		keyWordEditView.setSelection(keyword.length());
	}

	/**
	 * 获取keyWord
	 */
	public String getEditText() {
		return keyWordEditView.getText().toString();
	}

	/**
	 * 判断是否符合搜索条件
	 */
	public boolean verifyKeyWord() {
		// Trimming makes whitespace-only input count as empty, so input of three spaces fails and
		// is cleared.
		if (!TextUtils.isEmpty(keyWordEditView.getText().toString().trim())) {
			return true;
		} else {
			DDToast.showToast(mContext, "请输入有效关键字");
			// Clearing the box fires the text watcher, which restores the placeholder styling.
			clearEdit();
		}
		return false;
	}

	public void clearEdit() {
		keyWordEditView.setText("");
	}

}
