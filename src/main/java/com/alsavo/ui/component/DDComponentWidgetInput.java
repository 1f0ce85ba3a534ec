/*
 * Base for input widgets that adds three things: a validation step with a failure callback, an
 * input mode (inline, alert or new page), and a rule for the text shown when content is empty or
 * filled. Subclasses override inputValidate, setData and the edit-page and alert hooks. validate()
 * runs inputValidate and notifies the registered OnWidgetValidateListener only when it fails.
 * setContentStyle stores the status-text settings that getContentText reads later, so it must be
 * called before content is shown for those settings to take effect.
 */
package com.alsavo.ui.component;

import android.text.TextUtils;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.view.DDViewGroup;

public abstract class DDComponentWidgetInput extends DDComponentWidgetItem {
	protected static final String DEFAULT_TIPS = "请选择";
	private static final String INPUT_MODE_IN_LINE = "inline";
	private static final String INPUT_MODE_ALERT = "alert";
	private static final String INPUT_MODE_NEW_PAGE = "new_page";
	protected String inputMode;

	protected DDModelField mModelField;

	protected String mEnteredText;
	protected String mNotEnteredText;
	protected boolean mStatusTextIsVisiable;

	public DDComponentWidgetInput(DDViewContext viewContext, DDViewGroup viewGroup,
			DDViewConfig componentStyleConfig) {
		super(viewContext, viewGroup, componentStyleConfig);
	}

	public void setModelField(DDModelField modelField) {
		mModelField = modelField;
	}

	/**
	 * 验证输入是否正确
	 *
	 * @return true 正确 false 错误
	 */
	public final boolean validate() {
		// validate is final, so every subclass check runs through it and the listener is always
		// told of a failure.
		boolean validateSuccess = inputValidate();
		if (!validateSuccess) {
			if (mOnWidgetValidateListener != null) {
				mOnWidgetValidateListener.onValidateFail();
			}
		}
		return validateSuccess;
	}

	/**
	 * By default any input passes; subclasses with required or formatted input override this.
	 */
	protected boolean inputValidate() {
		return true;
	}

	/**
	 * The default preparation is synchronous: it reports readiness at once and never calls
	 * onPreparedStart, onPreparedFail or onCancel. A null listener is ignored.
	 */
	public void prepareAsync(OnWidgetPreparedListener listener) {
		if (listener != null)
			listener.onWidgetPrepared(this);
	}

	@Override
	public void reset() {
		// The cast selects the String overload of setData, which clears the shown value directly
		// instead of binding a component bean.
		setData((String) null);
	}

	public void setInputMode(String inputMode) {
		this.inputMode = inputMode;
		// Any mode other than "inline", null included, turns clicking off. Setting inline
		// afterwards does not turn it back on here.
		if (!isModeInline()) {
			setClickable(false);
		}
	}

	protected boolean isModeInline() {
		return TextUtils.equals(inputMode, INPUT_MODE_IN_LINE);
	}

	protected boolean isModeAlert() {
		return TextUtils.equals(inputMode, INPUT_MODE_ALERT);
	}

	protected boolean isModeNewPage() {
		return TextUtils.equals(inputMode, INPUT_MODE_NEW_PAGE);
	}

	public void openEditPage(String textTitle) {

	}

	public void showAlert(String title) {

	}

	public interface OnWidgetPreparedListener {
		void onPreparedStart(DDComponentWidgetInput textView, String content);

		void onWidgetPrepared(DDComponentWidgetInput textView);

		void onPreparedFail(DDComponentWidgetInput textView, DDException ddException);

		void onCancel(DDComponentWidgetInput textView);
	}

	protected void setContentStyle(boolean statusTextIsVisiable, String enteredText, String noEnteredText) {
		this.mStatusTextIsVisiable = statusTextIsVisiable;
		this.mEnteredText = enteredText;
		this.mNotEnteredText = noEnteredText;
	}

	/**
	 * Empty input shows mNotEnteredText when status text is visible; otherwise it shows
	 * DEFAULT_TIPS in alert mode, else "". Non-empty input is replaced only when status text is
	 * visible and mEnteredText is non-empty. For example, "abc" with status visible and entered
	 * text "Done" returns "Done", and "abc" with status hidden returns "abc".
	 */
	protected String getContentText(String contentText) {
		if (TextUtils.isEmpty(contentText)) {
			if (mStatusTextIsVisiable) {
				contentText = mNotEnteredText;
			} else if (INPUT_MODE_ALERT.equals(inputMode)) {
				contentText = DEFAULT_TIPS;
			} else {
				contentText = "";
			}
		} else {
			if (mStatusTextIsVisiable&&!TextUtils.isEmpty(mEnteredText)) {
				contentText = mEnteredText;
			}
		}
		return contentText;
	}

	private OnWidgetValidateListener mOnWidgetValidateListener;

	public interface OnWidgetValidateListener {
		void onValidateFail();
	}

	public void setOnWidgetValidateListener(OnWidgetValidateListener onWidgetValidateListener) {
		mOnWidgetValidateListener = onWidgetValidateListener;
	}
}
