/*
 * Single-choice input widget whose options come from the model field given to setModelField. In
 * inline mode each option is a tappable chip in a flexbox, with tv_radio_label reused as the first
 * chip, and a tap sets the value directly. In other modes tv_radio_label shows the chosen value.
 * There the choice is made in a popup window (openEditPage) or a wheel picker (showAlert), and
 * both feed handleData, which stores the value, updates the label and notifies the event listener.
 * The field value and the option list are shared by all these paths.
 */
package com.alsavo.component.widget.input;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerRadio;
import com.alsavo.component.widget.input.ui.view.pickerview.OptionsPickerView;
import com.alsavo.component.widget.input.ui.window.DDInputPickerRadioWindow;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

@DDComponentValidator(description = "单选输入器", name = "widget_input_picker_radio")
public class DDComponentWidgetPickerRadio extends DDComponentWidgetInput implements OptionsPickerView.OnOptionsSelectListener {
    private DDComponentStyleConfigWidgetPickerRadio mStyleConfigWidgetPickerRadio;
    @InjectByName
    private DDTextView tv_radio_label;
    private List<String> mRadioDataList = new ArrayList<String>();
    private DDInputPickerRadioWindow newPagePopWindow;
    private OptionsPickerView mOptionsPickerView;
    @InjectByName
    private FlexboxLayout auto_layout;
    private List<DDTextView> radioViews = new ArrayList<>();

    public DDComponentWidgetPickerRadio(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetPickerRadio styleConfig) {
        super(context, viewGroup, styleConfig);
        // Later styling and picker methods read mStyleConfigWidgetPickerRadio, so the widget
        // expects a non-null style config. The field is assigned before setViewStyle, which reads
        // it.
        if (null != styleConfig) {
            this.mStyleConfigWidgetPickerRadio = styleConfig;
            setContentStyle(styleConfig.statusTextIsVisiable, styleConfig.enteredText,
                    styleConfig.notEnteredText);
            setViewStyle(styleConfig);
        }
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        // The label starts unselected with the general input text style. In inline mode
        // initRadioText restyles it as the first option chip.
        tv_radio_label.setSelected(false);
        tv_radio_label.setTextColor(mStyleConfigWidgetPickerRadio.textColor);
        tv_radio_label.setTextSize(mStyleConfigWidgetPickerRadio.textSize);
        tv_radio_label.setBold(mStyleConfigWidgetPickerRadio.inputTextIsBold);
    }

    private void initRadioText(final DDTextView radioText) {
        radioText.setBold(mStyleConfigWidgetPickerRadio.inputTextIsBold);
        // The chip gets 6 dp padding on every side. Its background is built from the normal and
        // pressed border colours plus two dp sizes.
        radioText.setPadding(DDScreenUtils.dpToPx(6), DDScreenUtils.dpToPx(6), DDScreenUtils.dpToPx(6), DDScreenUtils.dpToPx(6));
        radioText.setBackground(DDBackgroundUtil.getBackgroundDrawable(mStyleConfigWidgetPickerRadio.selectionBorderColorNor,
                mStyleConfigWidgetPickerRadio.selectionBorderColorPre,
                DDScreenUtils.dpToPx(1),
                DDScreenUtils.dpToPx(6)));
        setRadioNor(radioText);
        radioText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap stores the chip's text as the value, returns every selected chip to normal
                // and then selects this one. Since all chips start normal, at most one is selected
                // at a time. The listener is notified last.
                value = radioText.getText();
                for (int i = 0; i < radioViews.size(); i++) {
                    if (radioViews.get(i).isSelected()){
                        setRadioNor(radioViews.get(i));
                    }
                }
                setRadioSel(radioText);
                if (null != event) {
                    event.onEvent(DDComponentWidgetPickerRadio.this);
                }
            }
        });
    }

    private void setRadioNor(DDTextView normalView) {
        normalView.setSelected(false);
        normalView.setTextColor(mStyleConfigWidgetPickerRadio.selectionTextColorNor);
        normalView.setTextSize(mStyleConfigWidgetPickerRadio.selectionTextSizeNor);
    }
    private void setRadioSel(DDTextView selectView) {
        selectView.setSelected(true);
        selectView.setTextColor(mStyleConfigWidgetPickerRadio.selectionTextColorPre);
        selectView.setTextSize(mStyleConfigWidgetPickerRadio.selectionTextSizePre);
    }

    @Override
    public void setInputMode(String inputMode) {
        super.setInputMode(inputMode);
        // Inline mode starts with nothing chosen, and other modes start from the configured
        // default. This blanks tv_radio_label, which setModelField turns into the first chip, so
        // the input mode should be set before the model field.
        if (isModeInline()) {
            tv_radio_label.setText("");
            value = "";
        } else {
            setData(mStyleConfigWidgetPickerRadio.defaultValue);
        }
    }

    @Override
    protected void setData(String data) {
        // The label shows the display text from getContentText, while value keeps the raw data.
        tv_radio_label.setText(getContentText(data));
        value = data;
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        return initView();
    }

    private View initView() {
        // Injection.init receives this widget and the inflated layout, which holds the views named
        // by the @InjectByName fields tv_radio_label and auto_layout.
        final View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_picker_radio);
        Injection.init(this, view);
        return view;
    }

    @Override
    public void openEditPage(String textTitle) {
        super.openEditPage(textTitle);
        // The popup is built once and reused. Its listener, page config, title, options and
        // current value are set again on every open, so it reflects the latest option list and
        // selection.
        if (newPagePopWindow == null) {
            newPagePopWindow = new DDInputPickerRadioWindow(mContext, mStyleConfigWidgetPickerRadio);
        }
        newPagePopWindow.setOnOptionChangeListener(new DDInputPickerRadioWindow.OnOptionChangedListener() {
            @Override
            public void onSelectedChange(String value) {
               handleData(value);
            }
        });
        newPagePopWindow.initConfig((DDConfigPage) mViewContext.mViewConfigContext);
        newPagePopWindow.setTitleText(textTitle);
        newPagePopWindow.setValues(mRadioDataList, (String) getValue());
        newPagePopWindow.show(tv_radio_label);
    }


    @Override
    public void showAlert(String title) {
        super.showAlert(title);
        // With an empty option list, a toast is shown instead of an empty picker.
        if (mRadioDataList.size() > 0) {
            initOptionsPickerView();
            mOptionsPickerView.setPicker(mRadioDataList);
            mOptionsPickerView.show();
        } else {
            DDToast.showToast("当前字段没有选项数据");
        }
    }

    @Override
    public void reset() {

    }

    private void initOptionsPickerView() {
        // The picker is created once, with this widget as its select listener. The option list is
        // loaded again on every show.
        if (mOptionsPickerView == null) {
            mOptionsPickerView = new OptionsPickerView.Builder(mContext, this).setCancelText(" ").setTitleBgColor(Color.WHITE).build();
        }
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // Only the first wheel index is used, because the list is single-level. For example,
        // options1 = 2 picks the third option.
        handleData(mRadioDataList.get(options1));
    }

    @Override
    public void setModelField(DDModelField mModelField) {
        super.setModelField(mModelField);
        // The list is rebuilt from scratch on every call, and a null field leaves no options.
        mRadioDataList.clear();
        if (mModelField != null) {
            mRadioDataList.addAll(mModelField.getWTSCollectionStr());
            if (isModeInline()) {
                // Chips added by an earlier call are removed from the flexbox. tv_radio_label
                // stays, because it belongs to the inflated layout and is reused as the first
                // chip.
                for (DDTextView oldView : radioViews) {
                    if (oldView != tv_radio_label) {
                        auto_layout.removeView(oldView);
                    }
                }
                radioViews.clear();
                for (int i = 0; i < mRadioDataList.size(); i++) {
                    // For options A, B and C, the label becomes chip A and two new centred chips,
                    // B and C, are appended. The label takes the first option's text, but value is
                    // not changed, so nothing is chosen until a tap.
                    if (i == 0) {
                        initRadioText(tv_radio_label);
                        radioViews.add(tv_radio_label);
                        tv_radio_label.setText(mRadioDataList.get(0));
                    } else {
                        final DDTextView radioText = new DDTextView(mContext);
                        radioText.setText(mRadioDataList.get(i));
                        radioText.setGravity(Gravity.CENTER);
                        initRadioText(radioText);
                        auto_layout.addView(radioText);
                        radioViews.add(radioText);
                    }
                }
            }
        }
    }

    /**
     * Shared result path for the popup window and the options picker.
     */
    private void handleData(String result) {
        value = result;
        tv_radio_label.setText(getContentText(result));
        if (null != event) {
            event.onEvent(this);
        }
    }
}
