/*
 * Wraps a DDNumberEditLayout as a plus/minus quantity input and mirrors its integer in the
 * inherited value field. The style config supplies the min, max, step, text look and a default.
 * setViewStyle pushes these into the layout and then records the default, which reset later
 * restores. User changes reach value through the number-change listener, while setData parses
 * strings and reads the stored number back from the layout. setViewStyle dereferences the layout,
 * so getViewHolder must have built it first.
 */
package com.alsavo.component.widget.input;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputAmountEdit;
import com.alsavo.component.widget.input.ui.view.DDNumberEditLayout;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;

@DDComponentValidator(
        name = "widget_input_amount_edit",
        description = "数量加减输入器"
)
public class DDComponentWidgetInputAmountEdit extends DDComponentWidgetInput {
    private DDNumberEditLayout mNumberEditLayout;
    private DDComponentStyleConfigWidgetInputAmountEdit mStyleConfigWidgetInputAmountEdit;
    /**
     * Starting default only; setDefaultValue replaces it with whatever the layout holds after the
     * configured default is applied.
     */
    private int mDefaultAmountEdit = 1;

    public DDComponentWidgetInputAmountEdit(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigWidgetInputAmountEdit styleConfig) {
        super(context, parent, styleConfig);
        setViewStyle(styleConfig);
    }

    @Override
    protected void setData(String data) {
        // Null or empty input is ignored, leaving the layout and value unchanged. Text that is not
        // an integer, such as "abc", throws inside the try and is only logged. Input " 5 " is
        // trimmed and parsed to 5.
        if (!TextUtils.isEmpty(data)) {
            try {
                int number = Integer.parseInt(data.trim());
                mNumberEditLayout.setText(number);
                // value is read back from the layout instead of copied from number, so it matches
                // what the layout actually stores.
                value = mNumberEditLayout.getText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setDefaultValue(String defaultValue) {
        setData(defaultValue);
        // If defaultValue was empty or unparsable, setData changed nothing, and the default
        // becomes the number the layout already showed.
        mDefaultAmountEdit = mNumberEditLayout.getText();
    }

    @Override
    public void reset() {
        setData(Integer.toString(mDefaultAmountEdit));
        // Assigned directly after setData, so value ends as the int default whatever setData read
        // back.
        value = mDefaultAmountEdit;
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        FrameLayout viewRoot = initView();
        // Order matters: initData and initListener both use the layout that initView creates.
        initData();
        initListener();
        return viewRoot;
    }

    @NonNull
    private FrameLayout initView() {
        FrameLayout viewRoot = new FrameLayout(mContext);
        mNumberEditLayout = new DDNumberEditLayout(mContext);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.RIGHT;
        mNumberEditLayout.setLayoutParams(lps);
        viewRoot.addView(mNumberEditLayout);
        return viewRoot;
    }

    private void initData() {
        value = mNumberEditLayout.getText();
    }

    private void initListener() {
        mNumberEditLayout.setOnNumberChangeListener(new DDNumberEditLayout.OnNumberChangeListener() {
            @Override
            public void onNumberChanger(int number) {
                // Every change made in the widget is copied into value; reaching the lower limit
                // or the quota triggers no reaction.
                value = number;
            }

            @Override
            public void onExceedMin() {
            }

            @Override
            public void onExceedQuota(int number) {
            }
        });
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        mStyleConfigWidgetInputAmountEdit = (DDComponentStyleConfigWidgetInputAmountEdit) styleConfig;
        // A negative minNumber leaves the layout's own minimum, and a maxNumber of zero or below
        // sets no maximum.
        if (mStyleConfigWidgetInputAmountEdit.minNumber >= 0)
            mNumberEditLayout.setMin(mStyleConfigWidgetInputAmountEdit.minNumber);
        if (mStyleConfigWidgetInputAmountEdit.maxNumber > 0)
            mNumberEditLayout.setMax(mStyleConfigWidgetInputAmountEdit.maxNumber);
        mNumberEditLayout.setTextColor(mStyleConfigWidgetInputAmountEdit.numberColor);
        mNumberEditLayout.setTextSize(mStyleConfigWidgetInputAmountEdit.numberSize);
        mNumberEditLayout.setStep(mStyleConfigWidgetInputAmountEdit.step);
        // Applied last, after bounds and step are set, so the default goes into an already
        // configured layout.
        setDefaultValue(mStyleConfigWidgetInputAmountEdit.defaultValue);
    }
}
