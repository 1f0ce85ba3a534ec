/*
 * Turns a JSON description of product options into one labelled radio picker per option type, then
 * looks up the picked combination in a table. setData parses the text into a list of types and a
 * key-to-object map. initSkuViewLayout then rebuilds the picker views and hands both structures to
 * each picker's listener. Any pick runs handelData, which joins every type's id with its chosen
 * value id into a key and stores the matching map object as this widget's value. On a match it
 * also opens each configured event URL after filling its placeholders from that object. reset
 * passes on to every picker from the last build.
 */
package com.alsavo.component.widget.input;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.callback.WidgetEvent;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.bean.DDModelFieldSetting;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDSkuItemBean;
import com.alsavo.component.widget.input.bean.DDSkuTypeBean;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSkuPicker;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerRadio;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.ui.component.DDComponentWidget;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDComponentWidgetInputSkuList extends DDComponentWidgetInput {
    @InjectByName
    private LinearLayout ll_sku_root;
    private DDComponentStyleConfigWidgetInputSkuPicker mStyleConfig;
    private DDViewGroup mViewGroup;
    /**
     * Pickers from the latest build, in type order. Each successful initSkuViewLayout clears and
     * refills it, so reset reaches only the current pickers.
     */
    private List<DDComponentWidget> mChildrenComponent = new ArrayList<>();

    public DDComponentWidgetInputSkuList(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetInputSkuPicker styleConfig) {
        super(context, viewGroup, styleConfig);
        mStyleConfig = styleConfig;
        mViewGroup = viewGroup;
        setViewStyle(styleConfig);
    }

    @Override
    protected void setData(String value) {
        // Only text wrapped in braces is parsed. Anything else, including null or empty text,
        // leaves the current pickers as they are.
        if (!TextUtils.isEmpty(value) && value.startsWith("{") && value.endsWith("}")) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                JSONArray jsonArray = jsonObject.getJSONArray("types");
                List<DDSkuTypeBean> skuList = DDJsonUtils.parseList(jsonArray.toString(), DDSkuTypeBean.class);
                // Each maps entry is indexed by its key string, the same form handelData builds. A
                // later entry with a repeated key replaces the earlier one.
                JSONArray jsonMap = jsonObject.getJSONArray("maps");
                Map<String, JSONObject> skuMap = new HashMap<>();
                for (int i = 0; i < jsonMap.length(); i++) {
                    JSONObject jsonObj = jsonMap.getJSONObject(i);
                    String key = jsonObj.getString("key");
                    skuMap.put(key, jsonObj);
                }
                initSkuViewLayout(skuList, skuMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reset() {
        for (DDComponentWidget componentWidget :mChildrenComponent){
            componentWidget.reset();
        }
    }

    /**
     * Non-null defaults of any type go through their toString form, so a JSON object arrives here
     * as its JSON text.
     */
    protected void setDefaultValue(Object data) {
        if (data != null) {
            setData(data.toString());
        }
    }

    private void initSkuViewLayout(List<DDSkuTypeBean> skuList, Map<String, JSONObject> skuMap) {
        // A null or empty type list returns before anything is cleared, so the previous pickers
        // and their listeners stay in place.
        if (skuList != null && !skuList.isEmpty()) {
            ll_sku_root.removeAllViews();
            mChildrenComponent.clear();
            // Insertion order follows the type list, and that order fixes the order of parts in
            // the lookup key. A repeated kid replaces the earlier picker in this map, while that
            // picker's view stays on screen.
            LinkedHashMap<String, DDComponentWidgetPickerRadio> pickerRadioMap = new LinkedHashMap<>();
            for (int i = 0; i < skuList.size(); i++) {
                DDSkuTypeBean ddSkuTypeBean = skuList.get(i);
                TextView textView = new TextView(mContext);
                textView.setText(ddSkuTypeBean.k);
                ll_sku_root.addView(textView);
                List<DDSkuItemBean> skuItemBeen = ddSkuTypeBean.values;
                List<String> itemList = new ArrayList<>();
                // Maps each displayed name v to its id vid. It is stored as the picker view's tag
                // so handelData can turn the selected name back into an id.
                Map<String, String> valueNameMap = new HashMap<>();
                for (DDSkuItemBean ddSkuItemBean : skuItemBeen) {
                    itemList.add(ddSkuItemBean.v);
                    valueNameMap.put(ddSkuItemBean.v, ddSkuItemBean.vid);
                }
                DDComponentStyleConfigWidgetPickerRadio styleConfig = new DDComponentStyleConfigWidgetPickerRadio();
                DDComponentWidgetPickerRadio pickerRadio = new DDComponentWidgetPickerRadio(mViewContext, mViewGroup, styleConfig);
                pickerRadio.getView().setTag(valueNameMap);
                DDModelField ddModelField = new DDModelField();
                ddModelField.field_type_setting = new DDModelFieldSetting();
                // The option names become the picker's choices through the model field's
                // collection.
                ddModelField.field_type_setting.collection = itemList;
                pickerRadio.setModelField(ddModelField);
                // Each pick rebuilds this widget's value from every picker's choice.
                pickerRadio.setEvent(new WidgetEvent() {
                    @Override
                    public void onEvent(DDComponentWidget widget) {
                        handelData(pickerRadioMap, skuMap);
                    }
                });
                pickerRadioMap.put(ddSkuTypeBean.kid, pickerRadio);
                ll_sku_root.addView(pickerRadio.getView());

                DDDividerLayout dividerLayout = new DDDividerLayout(mContext);
                if (mStyleConfig.componentDividerColor != null) {
                    dividerLayout.setDividerBackgroundColor(mStyleConfig.componentDividerColor);
                }
                dividerLayout.setSizePx(ViewGroup.LayoutParams.MATCH_PARENT, mStyleConfig.getComponentDividerHeight());
                DDMargins componentDividerMargins = mStyleConfig.getComponentDividerMargins();
                if (componentDividerMargins != null) {
                    dividerLayout.setMargins(componentDividerMargins);
                }
                // Dividers go only between types. With three types, dividers follow the first and
                // second, and none follows the last.
                if (i<skuList.size()-1) {
                    ll_sku_root.addView(dividerLayout);
                }
                mChildrenComponent.add(pickerRadio);
            }
        }
    }

    private void handelData(LinkedHashMap<String, DDComponentWidgetPickerRadio> pickerRadioMap, Map<String, JSONObject> skuMap) {
        if (!pickerRadioMap.isEmpty()) {
            String valueData = "";
            for (Map.Entry<String, DDComponentWidgetPickerRadio> entry : pickerRadioMap.entrySet()) {
                DDComponentWidgetPickerRadio pickerRadio = entry.getValue();
                Map<String, String> valueNameMap = (Map<String, String>) pickerRadio.getView().getTag();
                String name = (String) pickerRadio.getValue();
                // Builds kid_vid_ pairs in type order. For types k1 and k2 with chosen ids 3 and 7
                // this gives k1_3_k2_7_. A picker with no choice, or a name missing from its tag
                // map, contributes the text null.
                valueData += entry.getKey() + "_" + valueNameMap.get(name) + "_";
            }
            // Drops the trailing underscore, giving k1_3_k2_7, the form used by the keys of the
            // maps array.
            valueData = valueData.substring(0, valueData.length() - 1);
            JSONObject skuMapObj = skuMap.get(valueData);
            // Events fire only when the combination exists in the map and at least one event URL
            // is configured. The URLs are opened in list order.
            if (skuMapObj != null && mStyleConfig.events != null && mStyleConfig.events.size() > 0) {
                for (int i = 0; i < mStyleConfig.events.size(); i++) {
                    String url = mStyleConfig.events.get(i);
                    Uri uri = Uri.parse(url);
                    Map<String, Object> params = DDUriParser.getParamsMap(uri);
                    url = replaceParams(url, skuMapObj, params);
                    DDUriController.openUri(mContext, url);
                }
            }
            // value becomes the matched JSON object, or null when the combination has no entry, so
            // each pick replaces the previous result.
            value = skuMap.get(valueData);
        }

    }

    private String replaceParams(String oriUrl, JSONObject jsonObj, Map<String, Object> params) {
        String url = oriUrl;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String oriValue = String.valueOf(entry.getValue());
            // Only query values of the form $sku.name count as placeholders. For $sku.price the
            // split yields sku and price, and price is then read from the matched object.
            if (oriValue.startsWith("$")) {
                String[] value = oriValue.substring(1, oriValue.length()).split("\\.");
                if (value.length > 1) {
                    if (value[0].equals("sku")) {
                        try {
                            String mapValue = jsonObj.get(value[1]).toString();
                            // The backslash makes the dollar sign literal in the pattern given to
                            // replaceAll, and every occurrence in the URL is replaced.
                            oriValue = "\\" + oriValue;
                            url = url.replaceAll(oriValue, mapValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A field absent from the object leaves that placeholder in the URL
                            // and moves on to the next parameter.
                            continue;
                        }
                    }
                }
            }
        }
        return url;
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_sku_list);
        // Binds ll_sku_root by its name in the inflated layout; the labels, pickers and dividers
        // are added into it later.
        Injection.init2(this, view);
        return view;
    }

}
