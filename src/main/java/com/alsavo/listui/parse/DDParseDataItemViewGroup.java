/*
 * Turns JSON list data into a list of component beans, one per array element, each tagged with its
 * index and the total count and bound to this parser's view config. The JSONObject entry point
 * reads the array stored under the config's binding key and wraps any element lacking an
 * "indexpic" key inside a new "indexpic" object. It then hands the array to the JSONArray entry
 * point. Every item shares one view type, built by the view controller from the same config.
 * Header and no-data layout answers come from the config when it is the expected style type,
 * otherwise from the parent class.
 */
package com.alsavo.listui.parse;

import android.text.TextUtils;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDParseDataItemViewGroup extends DDBaseParser {

    public DDParseDataItemViewGroup(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _getItemView(DDViewContext ddviewContext, DDViewGroup parent, int position, Object type) {
        // Position and type are ignored, so every row gets a view built from the one shared
        // config.
        return DDViewController.getView(ddviewContext, parent, viewConfig);
    }

    @Override
    protected int _getViewTypeCount() {
        // Paired with _getViewType returning 0, so the adapter only ever sees one view type.
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    public Object _parseData(JSONArray data, boolean isRefresh) {
        // A null or empty array yields null, not an empty list.
        if (data != null && data.length() > 0) {
            try {
                // totalBean only serves as a holder; just its cmpItems list is returned.
                DDComponentBean totalBean = new DDComponentBean();
                for (int i = 0; i < data.length(); i++) {
                    DDComponentBean component = new DDComponentBean(viewConfig);
                    DDContentBean content = new DDContentBean(data.getJSONObject(i));
                    component.position = i;
                    // Every item gets the same count; for example, 3 elements give positions 0, 1
                    // and 2, each with count 3.
                    component.count = data.length();
                    component.item = content;
                    totalBean.cmpItems.add(component);
                }
                return totalBean.cmpItems;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object organizeDataStructure() {
        Object realAllData = getCmpRealAllData();
        // Decorated data wins; the parent's structure is built only when decoration returns null.
        Object decoratedData = getDecoratedData(this, realAllData);
        if (decoratedData == null) {
            decoratedData = super.organizeDataStructure();
        }
        return decoratedData;
    }

    @Override
    public Object _parseData(JSONObject data, boolean isRefresh) {
        String key = viewConfig.getBindingKey();
        // Needs a non-empty binding key that is present in the data; otherwise returns null.
        if (!TextUtils.isEmpty(key) && data != null && data.has(key)) {
            try {
                JSONArray array = data.getJSONArray(key);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Example: {"url":"a"} becomes {"indexpic":{"url":"a"}}. The array is
                        // changed in place, so the caller's JSONObject also holds the wrapped
                        // elements.
                        if (!jsonObject.has("indexpic")) {
                            JSONObject newJSONObject = new JSONObject();
                            newJSONObject.put("indexpic", jsonObject);
                            array.put(i, newJSONObject);
                        }
                    }
                }
                // An empty array still reaches here and comes back as null from the array
                // overload.
                return _parseData(array, isRefresh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        try {
            if (viewConfig != null) {
                // The header counts only when the visible flag is set and a header widget exists;
                // a config of another type throws here, is caught, and falls through to the
                // parent's answer.
                return ((DDComponentStyle) viewConfig).headerIsVisiable && ((DDComponentStyle) viewConfig).headerWidget != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.hasHeaderView();
    }

    @Override
    protected boolean hasNoDataLayout() {
        // The instanceof check makes other config types use the parent's answer.
        if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
            return ((DDComponentItemStyle) viewConfig).nodataLayoutVisible && ((DDComponentItemStyle) viewConfig).nodataLayout != null;
        }
        return super.hasNoDataLayout();
    }

    @Override
    protected DDViewConfig getNoDataLayoutConfig() {
        if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
            return ((DDComponentItemStyle) viewConfig).nodataLayout;
        }
        return super.getNoDataLayoutConfig();
    }
}
