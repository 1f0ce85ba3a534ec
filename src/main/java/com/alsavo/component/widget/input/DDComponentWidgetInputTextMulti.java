/*
 * Multi-line variant of the text input widget: it lets the inline edit field and its read-only
 * text view wrap to a configured number of lines, keeps inner scrolling working inside a scrolling
 * parent, and edits the value in a dialog. The line count comes from the multi-line style config,
 * with three lines used when it is unset. In the dialog path the shared edit layout is moved into
 * the dialog and seeded with the current value. On OK the trimmed text is written back through
 * setData.
 */
package com.alsavo.component.widget.input;

import android.app.Dialog;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputTextMulti;
import com.alsavo.utils.v3.DDInputWidgetAlertUtils;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDEditText;
import com.alsavo.widget.v3.DDTextView;

public class DDComponentWidgetInputTextMulti extends DDComponentWidgetInputText {
    private DDComponentStyleConfigWidgetInputTextMulti mConfigTextMulti;

    public DDComponentWidgetInputTextMulti(DDViewContext context, DDViewGroup viewGroup,
                                           DDComponentStyleConfigWidgetInputTextMulti styleConfig) {
        super(context, viewGroup, styleConfig);
        // The field is read from the superclass's stored config. Until it is assigned,
        // initLinesNum does nothing, so the two setTextStyle calls below apply the styling again,
        // this time with the line settings.
        mConfigTextMulti = (DDComponentStyleConfigWidgetInputTextMulti) mStyleConfigInputText;
        setTextStyle(tv_widget_edit_text);
        setTextStyle(et_widget_edit_text);
    }

    @Override
    protected void setTextStyle(View view) {
        super.setTextStyle(view);
        initLinesNum(view);
    }

    private void initLinesNum(View view) {
        if (mConfigTextMulti != null) {
            int textLinesNum = getTextLinesNum();
            if (view instanceof DDTextView) {
                ((DDTextView) view).setSingleLine(false);
                ((DDTextView) view).setMaxLines(textLinesNum);
            }
            if (view instanceof DDEditText) {
                ((DDEditText) view).setSingleLine(false);
                ((DDEditText) view).setMaxLines(textLinesNum);
                ((DDEditText) view).setLines(textLinesNum);
            }
        }
    }

    private int getTextLinesNum() {
        int textLinesNum = mConfigTextMulti.textLinesNum;
        // Zero or negative means unset: a textLinesNum of 0 gives 3 lines, while 5 stays 5.
        if (textLinesNum <= 0){
            textLinesNum = 3;
        }
        return textLinesNum;
    }

    @Override
    public void setInputMode(String inputMode) {
        super.setInputMode(inputMode);
        if (isModeInline()){
            et_widget_edit_text.setLines(getTextLinesNum());
            // While the field can scroll, the parent is asked not to intercept the gesture, so the
            // text scrolls instead of the page. On ACTION_UP interception is handed back.
            // Returning false leaves the edit text's own touch handling in place.
            et_widget_edit_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (et_widget_edit_text.canVerticalScroll()){
                        //文本可滚动时禁止父布局拦截触摸事件
                        et_widget_edit_text.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //手指抬起后恢复父布局拦截
                            et_widget_edit_text.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void openEditPage(String textTitle) {
        super.openEditPage(textTitle);
        // This uses the raw configured value, not the three-line fallback. Zero leaves the
        // window's own minimum untouched.
        if (mConfigTextMulti.textLinesNum != 0) {
            mInputTextWindow.setEditTextMinLines(mConfigTextMulti.textLinesNum);
        }
    }

    @Override
    public void showAlert(String title) {
        // The shared edit layout is detached from its current parent first, because an Android
        // view can have only one parent and the dialog must hold it.
        removeEdtLinearLayoutParent();
        value2EditTextAlert();
        DDInputWidgetAlertUtils.showCustomDialog(mContext, edtLinearLayout, title,
                new DDInputWidgetAlertUtils.OnAlertDialogOkListener() {
                    @Override
                    public void onOK(Dialog dialog) {
                        String text = et_widget_edit_text.getText().toString().trim();
                        setData(text);
                        DDUIUtils.hideSoftKeyboard(et_widget_edit_text);
                        dialog.dismiss();
                    }
                });
        requestEdtLinearLayout();
    }

    @Override
    protected void requestEdtLinearLayout() {
        super.requestEdtLinearLayout();
        edtLinearLayout.setBackground(mConfigTextMulti.getBackground());
    }


    private void value2EditTextAlert() {
        et_widget_edit_text.setText(getValue());
        Editable ea = et_widget_edit_text.getText();
        // Moves the caret to the end, so typing continues after the existing value.
        et_widget_edit_text.setSelection(ea.length());
    }



}
