/*
 * Provides a single-line text input that is either edited in place or shown as read-only text. In
 * the read-only form it is edited in a dialog or a separate window. An edit field and a label are
 * both built, and setInputMode decides which goes into the root frame. setData is the common entry
 * for defaults, resets and confirmed edits: it flattens JSON-array text to a comma-joined string,
 * writes both views and stores the result in value. Validation checks only that a required field
 * is non-empty.
 */
package com.alsavo.component.widget.input;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputText;
import com.alsavo.component.widget.input.ui.view.DDNestEditText;
import com.alsavo.component.widget.input.ui.window.DDInputTextWindow;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.utils.v3.DDInputWidgetAlertUtils;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDEditText;
import com.alsavo.widget.v3.DDTextView;

import org.json.JSONArray;
import org.json.JSONException;

@DDComponentValidator(description = "文字输入组件", name = "widget_input_text")
public class DDComponentWidgetInputText extends DDComponentWidgetInput {

    protected FrameLayout mViewRoot;
    protected DDNestEditText et_widget_edit_text;
    protected DDTextView tv_widget_edit_text;
    protected DDTextView tv_widget_edit_text_num;
    protected LinearLayout edtLinearLayout;
    protected DDComponentStyleConfigWidgetInputText mStyleConfigInputText;
    /**
     * Built on the first openEditPage and reused after that.
     */
    protected DDInputTextWindow mInputTextWindow;


    public DDComponentWidgetInputText(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetInputText styleConfig) {
        super(context, viewGroup, styleConfig);
        setContentStyle(styleConfig.statusTextIsVisiable, styleConfig.enteredText, styleConfig.notEnteredText);
        setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        // Each view is created only when missing, so repeated calls reuse the same objects.
        if(mViewRoot == null) {
            mViewRoot = new FrameLayout(mContext);
        }
        if (tv_widget_edit_text == null) {
            tv_widget_edit_text = new DDTextView(mContext);
            tv_widget_edit_text.setGravity(Gravity.RIGHT);
        }
        if (et_widget_edit_text == null) {
            et_widget_edit_text = new DDNestEditText(mContext);
        }
        if (edtLinearLayout==null){
            edtLinearLayout = new LinearLayout(mContext);
            edtLinearLayout.setOrientation(LinearLayout.VERTICAL);
            edtLinearLayout.setGravity(Gravity.RIGHT);
            // Holds the edit field and, when the length hint is on, its counter below it. The same
            // layout is moved into the alert dialog.
            edtLinearLayout.addView(et_widget_edit_text);
        }
        return mViewRoot;
    }

    private void addView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width and wrap-content height inside the frame root.
        mViewRoot.addView(view,layoutParams);
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        // Assigned before setTextStyle, which reads it for every style value.
        mStyleConfigInputText = (DDComponentStyleConfigWidgetInputText) styleConfig;
        // The edit field is styled before the listener is added. So when the hint is on, the
        // counter used in afterTextChanged already exists.
        setTextStyle(et_widget_edit_text);
        setTextStyle(tv_widget_edit_text);
        initEditTextListener();
    }

    @Override
    public void setInputMode(String inputMode) {
        super.setInputMode(inputMode);
        // Inline mode shows the edit field itself. Other modes show the read-only label and drop
        // the root background.
        if (isModeInline()) {
            addView(edtLinearLayout);
            setData(mStyleConfigInputText.defaultValue);
        } else {
            setData(mStyleConfigInputText.defaultValue);
            addView(tv_widget_edit_text);
            wrv_widget_root.setBackground(null);
        }
    }

    /**
     * 设置TextView的样式
     */
    protected void setTextStyle(View view) {
        if (view instanceof DDTextView) {
            ((DDTextView) view).setTextSizeSp(mStyleConfigInputText.textSize);
            ((DDTextView) view).setTextColor(mStyleConfigInputText.textColor);
            ((DDTextView) view).setBold(mStyleConfigInputText.inputTextIsBold);
            ((DDTextView) view).setEllipsizeEnd();
            ((DDTextView) view).setSingleLine(true);
        }
        if (view instanceof DDEditText) {
            ((DDEditText) view).setTextSizeSp(mStyleConfigInputText.textSize);
            ((DDEditText) view).setTextColor(mStyleConfigInputText.textColor);
            ((DDEditText) view).setBold(mStyleConfigInputText.inputTextIsBold);
            ((DDEditText) view).setHintTextColor(mStyleConfigInputText.textHintColor);
            // A positive maximum caps the input length; for example, 20 stops typing at 20
            // characters. Zero or less sets no cap.
            if (mStyleConfigInputText.limitHintMaximum > 0) {
                ((DDEditText) view).setFilters(new InputFilter[]{new InputFilter.LengthFilter(mStyleConfigInputText.limitHintMaximum)});
            }
            String textHint = mStyleConfigInputText.textHint;
            if (!TextUtils.isEmpty(textHint)) {
                ((DDEditText) view).setHint(textHint);
            }

            ((DDEditText) view).setEllipsizeEnd();
            ((DDEditText) view).setSingleLine(true);
            view.setBackground(null);
            ((DDEditText) view).setGravity(Gravity.LEFT | Gravity.TOP);
            view.setPadding(0, 0, 0, 0);
            setLimitTextStyle();
        }
    }


    private void setLimitTextStyle() {
        // The counter is built once, and only when the hint is on. It starts at the current
        // length, such as 0/20 for an empty field.
        if (mStyleConfigInputText.isLimitHint && tv_widget_edit_text_num == null) {
            tv_widget_edit_text_num = new DDTextView(mContext);
            tv_widget_edit_text_num.setGravity(Gravity.RIGHT);
            tv_widget_edit_text_num.setTextColor(mStyleConfigInputText.limitHintColor);
            tv_widget_edit_text_num.setTextSizeSp(mStyleConfigInputText.limitHintTextSize);
            tv_widget_edit_text_num.setBold(mStyleConfigInputText.limitHintTextIsBold);
            tv_widget_edit_text_num.setText(et_widget_edit_text.getText().toString().length() + "/" + mStyleConfigInputText.limitHintMaximum);
            edtLinearLayout.addView(tv_widget_edit_text_num);
        }

    }

    private void initEditTextListener() {
        et_widget_edit_text.setFocusableInTouchMode(true);
        et_widget_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke writes value at once, so getValue matches the field with no
                // confirm step. In the alert the value is written only when it is confirmed.
                if (!isModeAlert()) {
                    value = et_widget_edit_text.getText().toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after each change; five characters with a maximum of 20
                // shows 5/20.
                if (mStyleConfigInputText.isLimitHint) {
                    tv_widget_edit_text_num.setText(et_widget_edit_text.getText().toString().length() + "/" + mStyleConfigInputText.limitHintMaximum);
                }
            }
        });
    }

    @Override
    public void openEditPage(String title) {
        // One window is reused per widget. Its text is seeded from the stored value, not from the
        // edit field.
        initInputTextWindow();
        if (title != null) {
            mInputTextWindow.setTitleText(title);
        }
        mInputTextWindow.setText(getValue());
        mInputTextWindow.show(getView());
    }

    private void initInputTextWindow() {
        if (mInputTextWindow == null) {
            mInputTextWindow = new DDInputTextWindow(mContext, mStyleConfigInputText);
            // The cast requires the view context's config to be a page config.
            DDConfigPage ddConfigPage = (DDConfigPage) mViewContext.mViewConfigContext;
            mInputTextWindow.initConfig(ddConfigPage);
            mInputTextWindow.setOnEditCompleteListener(new DDInputTextWindow.OnEditCompleteListener() {
                @Override
                public void onEditComplete(String text) {
                    // A completed edit goes through setData, so JSON-array text is flattened and
                    // both views are updated.
                    setData(text);
                }
            });

        }
    }

    @Override
    public void showAlert(String title) {
        // A view may have only one parent, so the layout is detached from the root before the
        // dialog takes it.
        removeEdtLinearLayoutParent();
        // The field is seeded from the stored value; in alert mode, typing does not change value
        // until OK.
        et_widget_edit_text.setText(getValue());
        et_widget_edit_text.setFocusable(true);
        et_widget_edit_text.requestFocus();
        DDInputWidgetAlertUtils.showCustomDialog(mContext, edtLinearLayout, title, new DDInputWidgetAlertUtils.OnAlertDialogOkListener() {
            @Override
            public void onOK(Dialog dialog) {
                // Leading and trailing spaces are trimmed on this path before the text is stored.
                String text = et_widget_edit_text.getText().toString().trim();
                setData(text);
                dialog.dismiss();
            }
        });
        // Called after showCustomDialog has been handed the layout, so any layout params read here
        // come from its new parent.
        requestEdtLinearLayout();
    }

    /**
     * 将输入框框LinearLayout 从它的父节点中移除出去
     */
    protected void removeEdtLinearLayoutParent() {
        if (edtLinearLayout.getParent() != null) {
            ((ViewGroup) edtLinearLayout.getParent()).removeView(edtLinearLayout);
        }
    }

    /**
     * 设置EditText/TextView + LimitMaximum 的边框属性
     * 因为在dialog中显示是EditText + LimitMaximum ，
     * 所以需要包含一个LinearLayout,这个LinearLayout 的边框属性需要单独设置
     */
    protected void requestEdtLinearLayout() {
        if (edtLinearLayout != null) {
            edtLinearLayout.setPadding(mStyleConfigInputText.getPadding().getLeft(), mStyleConfigInputText.getPadding().getTop(), mStyleConfigInputText
                    .getPadding().getRight(), mStyleConfigInputText.getPadding().getBottom());
        }
        // Margins are applied only when the layout already has margin params. The config's padding
        // and background are applied either way.
        ViewGroup.MarginLayoutParams edtLayoutLp = (ViewGroup.MarginLayoutParams) edtLinearLayout.getLayoutParams();
        if (edtLayoutLp != null) {
            if (mStyleConfigInputText.getMargin() != null) {
                edtLayoutLp.setMargins(mStyleConfigInputText.getMargin().getLeft(), mStyleConfigInputText.getMargin().getTop(), mStyleConfigInputText
                        .getMargin().getRight(), mStyleConfigInputText.getMargin().getBottom());
            }
        }
        edtLinearLayout.setBackground(mStyleConfigInputText.getBackground());
    }

    @Override
    public String getValue() {
        // Returns null when nothing is stored, for example after reset with no default.
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    @Override
    public boolean inputValidate() {
        boolean isValid = true;
        // Only a required field can fail. Null or empty text fails, while text of spaces alone
        // passes.
        if (mModelField != null && mModelField.required) {
            String value = getValue();
            if (TextUtils.isEmpty(value)) {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void reset() {
        if (mStyleConfigInputText.defaultValue != null) {
            // With no default, setData(null) empties both views and sets value to null.
            setData(mStyleConfigInputText.defaultValue);
        } else {
            setData((String) null);
        }
    }

    @Override
    protected void setData(String data) {
        String labelStr;
        if (!TextUtils.isEmpty(data)) {
            // Example: ["a","b"] becomes a,b in both views and in value.
            if (isJSONArray(data)) {
                labelStr = getStringFormJSONArray(data);
                et_widget_edit_text.setText(labelStr);
                tv_widget_edit_text.setText(getContentText(labelStr));
                value = labelStr;
            } else {
                // Plain text is stored as given, and the label gets getContentText's form of it.
                value = data;
                et_widget_edit_text.setText(data);
                tv_widget_edit_text.setText(getContentText(data));
            }

        } else {
            et_widget_edit_text.setText("");
            tv_widget_edit_text.setText(getContentText(""));
            value = null;
        }
    }

    /**
     * 从JSONArray 中取出value值
     */
    @NonNull
    private String getStringFormJSONArray(String data) {
        // Text that looks like an array but fails to parse is given back as it is.
        StringBuilder builder = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are joined with commas and no spaces, so an empty array gives an empty
                // string.
                builder.append(jsonArray.getString(i));
                if (i != jsonArray.length() - 1) {
                    builder.append(",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return data;
        }
        return builder.toString();
    }

    private boolean isJSONArray(String data) {
        // Only the first and last characters are checked here; the full parse happens in
        // getStringFormJSONArray.
        return (data.startsWith("[") && data.endsWith("]"));
    }


}
