/*
 * Shows a two-state switch and stores its state as the integer 1 or 0; its colors, labels and
 * starting state come from its style config. getViewHolder inflates the switch and registers this
 * class as its change listener. setViewStyle applies the config and sets the default state through
 * setData. onCheckedChanged then keeps value in step with the switch.
 */
package com.alsavo.component.widget.input;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSwitch;
import com.alsavo.component.widget.input.ui.view.kswswitchview.SwitchButton;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;

public class DDComponentWidgetInputSwitch extends DDComponentWidgetInput implements CompoundButton.OnCheckedChangeListener {

    @InjectByName
    private SwitchButton sbtn_switch_button;

    private DDComponentStyleConfigWidgetInputSwitch mStyleConfigWidgetInputSwitch;

    /**
     * Stored as value and compared as text in setData, so only the data string 1 turns the switch
     * on.
     */
    private static final int CHECKED = 1;
    private static final int UNCHECKED = 0;

    public DDComponentWidgetInputSwitch(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetInputSwitch styleConfig) {
        super(context, viewGroup, styleConfig);
        setViewStyle(styleConfig);
    }

    @Override
    protected void setData(String data) {
        // Any other data, including null, empty or true, leaves the switch off.
        sbtn_switch_button.setChecked(String.valueOf(CHECKED).equals(data));
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = initView();
        // The listener can only be set after Injection.init has bound sbtn_switch_button from the
        // inflated layout.
        initListener();
        return view;
    }

    private View initView() {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_switch);
        Injection.init(this, view);
        return view;
    }

    private void initListener() {
        sbtn_switch_button.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        mStyleConfigWidgetInputSwitch = (DDComponentStyleConfigWidgetInputSwitch) styleConfig;
        // Background colors apply only when both the on and off colors are set; otherwise the
        // switch keeps its own.
        ColorStateList backColorStateList = getBackgroundDrawable(mStyleConfigWidgetInputSwitch.onColor, mStyleConfigWidgetInputSwitch.offColor);
        if (backColorStateList != null) {
            sbtn_switch_button.setBackColor(backColorStateList);
        }
        ColorStateList textColorStateList = getTextColorStateList(mStyleConfigWidgetInputSwitch.onTextColor, mStyleConfigWidgetInputSwitch.offTextColor);
        if (textColorStateList != null) {
            sbtn_switch_button.setTextColor(textColorStateList);
        }
        sbtn_switch_button.setText(mStyleConfigWidgetInputSwitch.onText, mStyleConfigWidgetInputSwitch.offText);
        setData(mStyleConfigWidgetInputSwitch.defaultValue);
        // Calling the listener directly sets value from the current state, whether or not
        // setChecked raised a change callback.
        onCheckedChanged(sbtn_switch_button, sbtn_switch_button.isChecked());
    }

    private ColorStateList getBackgroundDrawable(DDColor onColor, DDColor offColor) {
        ColorStateList color = null;
        if (onColor != null && offColor != null) {
            // Android picks the first state set that matches, and the empty set matches
            // everything. So the checked entry must come first, or the off color would always win.
            color = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    },
                    new int[]{
                            onColor.getColor(), offColor.getColor()
                    }
            );
        }
        return color;
    }

    private ColorStateList getTextColorStateList(DDColor onTextColor, DDColor offTextColor) {
        ColorStateList color = null;
        if (onTextColor != null && offTextColor != null) {
            color = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},// 选中状态
                            new int[]{}//默认状态
                    },
                    new int[]{
                            onTextColor.getColor(), offTextColor.getColor()
                    }
            );
        }
        return color;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        value = isChecked ? CHECKED : UNCHECKED;
    }
}
