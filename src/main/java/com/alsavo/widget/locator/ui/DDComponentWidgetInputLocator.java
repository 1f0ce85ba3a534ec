/*
 * Lets a form input hold a location chosen on a separate map screen. openEditPage registers a
 * callback with LocatorSelectorCallbackManager under a per-widget tag and starts
 * DDInputLocatorActivity with that tag. When the callback fires, onResultValue shows the address
 * and keeps the location info. getValue then rebuilds the submitted value as a JSON object from
 * that info before delegating to the superclass.
 */
package com.alsavo.widget.locator.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.locator.R;
import com.alsavo.widget.locator.manager.LocatorSelectorCallbackManager;
import com.alsavo.widget.locator.style.DDComponentStyleConfigWidgetInputLocator;
import com.alsavo.widget.locator.ui.activity.DDInputLocatorActivity;
import com.alsavo.widget.v3.DDTextView;

import org.json.JSONException;
import org.json.JSONObject;

@DDComponentValidator(description = "定位器组件", name = "widget_input_location")
public class DDComponentWidgetInputLocator extends DDComponentWidgetInput {
    /**
     * Style config cast in setViewStyle; supplies the text color, size and bold flag for the
     * address text.
     */
    private DDComponentStyleConfigWidgetInputLocator mStyleLocator;

    /**
     * Keys of the JSON object built by getLocatorValue, e.g. {"address": "...", "lng": 120.1,
     * "lat": 30.2}.
     */
    private static final String KEY_SUBMIT_ADDRESS = "address";
    private static final String KEY_SUBMIT_LAT = "lat";
    private static final String KEY_SUBMIT_LNG = "lng";

    @InjectByName
    private DDTextView tv_input_locator_widget;

    /**
     * Set from toString() on the first openEditPage and reused afterwards, so every later
     * registration and the activity use the same key.
     */
    private String mTag;
    /**
     * Last picked location; null until a pick, and set back to null when the activity reports a
     * null result.
     */
    private DDLocationInfo mValueLocationInfo;

    public DDComponentWidgetInputLocator(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigWidgetInputLocator styleConfig) {
        super(context, parent, styleConfig);
        // This override dereferences tv_input_locator_widget, which is bound by Injection.init in
        // getViewHolder.
        setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_locator);
        // Binds the @InjectByName field from the inflated layout.
        Injection.init(this, view);
        return view;
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        mStyleLocator = (DDComponentStyleConfigWidgetInputLocator) styleConfig;
        tv_input_locator_widget.setTextColor(mStyleLocator.textColor);
        tv_input_locator_widget.setTextSizeSp(mStyleLocator.textSize);
        tv_input_locator_widget.setBold(mStyleLocator.inputTextIsBold);
        //调用父类setViewStyle()方法
        super.setViewStyle(styleConfig);
    }

    @Override
    protected void setData(String data) {
        tv_input_locator_widget.setText(data);
        // Clearing value means the stored value always comes from mValueLocationInfo, rebuilt in
        // getValue.
        value = null;
    }

    @Override
    public Object getValue() {
        // Rebuilt on every call so the result reflects the latest pick; null when nothing is
        // picked.
        value = getLocatorValue();
        return super.getValue();
    }

    private JSONObject getLocatorValue() {
        JSONObject valueObj = null;
        try {
            if (mValueLocationInfo != null) {
                valueObj = new JSONObject();
                valueObj.put(KEY_SUBMIT_ADDRESS, mValueLocationInfo.getAddStr());
                valueObj.put(KEY_SUBMIT_LNG, mValueLocationInfo.getLongitude());
                valueObj.put(KEY_SUBMIT_LAT, mValueLocationInfo.getLatitude());
            }
        } catch (JSONException e) {
            // The object is created before the puts, so if a put throws, a partly filled object is
            // still returned.
            e.printStackTrace();
        }
        return valueObj;
    }

    /**
     * 跳转到输入地址界面
     *
     * @param textTitle
     */
    @Override
    public void openEditPage(String textTitle) {
        super.openEditPage(textTitle);
        // The callback runs onResultValue, which updates both the text and mValueLocationInfo.
        LocatorSelectorCallbackManager.get().addCallback(TextUtils.isEmpty(mTag) ? (mTag = toString()) : mTag, new LocatorSelectorCallbackManager.SelectorCallback() {
            @Override
            public void onSuccess(DDLocationInfo locationInfo) {
                onResultValue(locationInfo);
            }
        });
        Intent intent = new Intent(mContext, DDInputLocatorActivity.class);
        // The activity reports its result under this tag, which must match the key registered
        // above.
        intent.putExtra("tag", mTag);
        mContext.startActivity(intent);
    }

    private void onResultValue(DDLocationInfo locationInfo) {
        if (locationInfo != null) {
            setData(locationInfo.getAddStr());
        } else {
            // A null result clears the shown text, and mValueLocationInfo becomes null below, so
            // getValue then returns null.
            setData("");
        }
        mValueLocationInfo = locationInfo;
    }
}
