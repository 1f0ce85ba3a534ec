/*
 * Turns slider JSON into a list of component beans, one per array entry, and supplies the single
 * item view type that displays them. The object form reads the array stored under the style's
 * binding key. It wraps any entry that lacks an "indexpic" key and then passes the array to the
 * array form. The array form stamps each bean with its index and the total count.
 * organizeDataStructure returns decorated data when there is any, otherwise the base structure. A
 * header is reported only when the slider style enables it and holds a header widget.
 */
package com.alsavo.app.view.cmp.slide.parse;

import android.text.TextUtils;

import com.alsavo.app.view.cmp.slide.style.DDCmpSliderStyle;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDParseDataSlider extends DDBaseParser {

    public DDParseDataSlider(DDCmpSliderStyle viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _parseData(JSONArray array, boolean isRefresh) {
        // A null or empty array gives null rather than an empty list; a JSONException partway
        // through also ends in null, so beans already built are dropped.
        if (null != array && array.length() > 0) {
            try {
                // totalBean is only a holder for its cmpItems list, and the list, not the bean, is
                // returned.
                DDComponentBean totalBean = new DDComponentBean();
                for (int i = 0; i < array.length(); i++) {
                    DDComponentBean component = new DDComponentBean(viewConfig);
                    DDContentBean content = new DDContentBean(array.getJSONObject(i));
                    // The position is zero-based and the count is the full length, so three
                    // entries become positions 0, 1 and 2, each with count 3.
                    component.position = i;
                    component.count = array.length();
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
        Object decoratedData = getDecoratedData(this, realAllData);
        // A null from getDecoratedData means no decoration applies, so the base class builds the
        // structure instead.
        if (decoratedData == null) {
            decoratedData = super.organizeDataStructure();
        }
        return decoratedData;
    }

    @Override
    public Object _parseData(JSONObject obj, boolean isRefresh) {
        DDLog.e("DDParseDataSlider", "_parseData(JSONObject obj)");
        String key = viewConfig.getBindingKey();
        // Needs a non-empty binding key that is present in obj; otherwise nothing is parsed and
        // null is returned.
        if (!TextUtils.isEmpty(key) && obj != null && obj.has(key)) {
            try {
                JSONArray array = obj.getJSONArray(key);
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Entry {"url":"a.jpg"} is replaced at the same index by
                        // {"indexpic":{"url":"a.jpg"}}, which edits the array held inside obj;
                        // entries that already have the key are left as they are, so a second pass
                        // wraps nothing twice.
                        if (!jsonObject.has("indexpic")) {
                            JSONObject newJSONObject = new JSONObject();
                            newJSONObject.put("indexpic", jsonObject);
                            array.put(i, newJSONObject);
                        }
                    }
                }
                // An empty array still goes through here and comes back as null from the array
                // form.
                return _parseData(array, isRefresh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;// 暂时只有一种item类型
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected boolean hasHeaderView() {
        if (viewConfig != null) {
            // Both conditions must hold; a visible header with no widget still reports no header.
            return ((DDCmpSliderStyle) viewConfig).headerIsVisiable
                    && (((DDCmpSliderStyle) viewConfig).headerWidget != null);
        }
        return super.hasHeaderView();
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        // The view depends only on context, parent and style; position and data are not used here.
        return DDViewController.getView(context, parent, viewConfig);
    }

}
