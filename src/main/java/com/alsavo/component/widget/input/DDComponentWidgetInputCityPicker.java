/*
 * Shows the chosen city name in a right-aligned text view and opens a DDInputCityPickWindow to
 * pick a new one. The constructor configures the status texts and applies text color, size and
 * boldness. It then calls setData with an empty string, so value starts as "" and the label shows
 * getContentText's output for it. Each openEditPage builds a fresh window whose listener writes
 * the selected name into both value and the label.
 */
package com.alsavo.component.widget.input;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.callback.OnCitySelectCompleteListener;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputCityPicker;
import com.alsavo.component.widget.input.ui.window.DDInputCityPickWindow;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

@DDComponentValidator(
        name = "widget_input_city_picker",
        description = "城市选择器"
)
public class DDComponentWidgetInputCityPicker extends DDComponentWidgetInput {
    private DDTextView tv_city_name;
    private DDComponentStyleConfigWidgetInputCityPicker mCityPickerConfig;

    public DDComponentWidgetInputCityPicker(DDViewContext context, DDViewGroup parent,
                                            DDComponentStyleConfigWidgetInputCityPicker styleConfig) {
        super(context, parent, styleConfig);
        //set status text view style。
        setContentStyle(styleConfig.statusTextIsVisiable,
                styleConfig.enteredText,
                styleConfig.notEnteredText);
        setViewStyle(styleConfig);
        setData("");
    }

    @Override
    protected void setData(String data) {
        // The label shows the text getContentText derives from data, while value keeps data
        // unchanged.
        tv_city_name.setText(getContentText(data));
        value = data;
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        tv_city_name = new DDTextView(mContext);
        // The text view fills its parent; both the layout gravity and the text gravity push the
        // name to the right edge.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.RIGHT;
        tv_city_name.setLayoutParams(layoutParams);
        tv_city_name.setGravity(Gravity.RIGHT);
        return tv_city_name;
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        // The cast requires the city picker config type; openEditPage later hands this stored
        // config to the window.
        mCityPickerConfig = (DDComponentStyleConfigWidgetInputCityPicker) styleConfig;
        tv_city_name.setTextColor(mCityPickerConfig.textColor);
        tv_city_name.setTextSizeSp(mCityPickerConfig.textSize);
        tv_city_name.setBold(mCityPickerConfig.inputTextIsBold);
    }

    @Override
    public void openEditPage(String title) {
        super.openEditPage(title);
        DDInputCityPickWindow cityPickerWindow = new DDInputCityPickWindow(mContext, mCityPickerConfig);
        cityPickerWindow.setOnCitySelectCompleteListener(new OnCitySelectCompleteListener() {
            @Override
            public void onCitySelectComplete(String cityName) {
                // An empty selection leaves the previous city in place.
                if (!cityName.isEmpty()) {
                    value = cityName;
                    tv_city_name.setText(getContentText(cityName));
                }
            }
        });
        // The page config is taken from the view context and cast to DDConfigPage before the
        // window is shown.
        cityPickerWindow.initConfig((DDConfigPage) mViewContext.mViewConfigContext);
        // With a current city, the title becomes the localized prefix followed by it, e.g. the
        // prefix plus "X" for value "X". Otherwise the caller's title is used if it is not null,
        // and with neither the window keeps its own title.
        if (getValue() != null && !"".equals(getValue())) {
            cityPickerWindow.setTitleText(mContext.getResources().getString(R.string.dd_widget_city_pick_curr_select) + getValue());
        } else if (title != null) {
            cityPickerWindow.setTitleText(title);
        }
        // The text view is passed as the anchor for showing the window.
        cityPickerWindow.show(tv_city_name);
    }
}
