/*
 * Turns a JSON array into a DDComponentBean holding one child bean per element and supplies the
 * side-slip item view for each position. The style config is converted once in the constructor and
 * becomes the viewConfig that every child bean and every item view share. There is a single view
 * type; whether a header exists follows the config's header flag.
 */
package com.alsavo.component.navigator3.sideslip.parse;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.navigator3.sideslip.style.DDStyleConfigNavigatorSideSlip;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataNavigatorSideSlip extends DDBaseParser {

    public DDParseDataNavigatorSideSlip(DDStyleConfigNavigatorSideSlip styleConfigNavigatorSideSlip) {
        super(styleConfigNavigatorSideSlip.configConvert());
    }

    @Override
    public Object _getItemView(DDViewContext viewContext, DDViewGroup parent, int position, Object itemInfo) {
        // Position and itemInfo are ignored; every position gets a view built from the same
        // viewConfig, or null when there is none.
        DDViewCmp viewCmp = null;
        if (viewConfig != null) {
            viewCmp = (DDViewCmp) DDViewController.getView(viewContext, parent, viewConfig);
        }
        return viewCmp;
    }

    @Override
    protected Object _parseData(JSONArray result, boolean isMore) {
        // A null or empty array yields null, and isMore does not change the result.
        if (result != null && result.length() > 0) {
            try {
                DDComponentBean bean = new DDComponentBean();
                for (int i = 0; i < result.length(); i++) {
                    // Each child carries the shared viewConfig and its array index as position, so
                    // element 2 gets position 2.
                    DDComponentBean componentBean = new DDComponentBean(viewConfig);
                    DDContentBean contentItem = new DDContentBean(result.getJSONObject(i));
                    componentBean.position = i;
                    componentBean.item = contentItem;
                    bean.cmpItems.add(componentBean);
                }
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;
    }

    @Override
    protected boolean hasHeaderView() {
        // Without a config, the base class decides.
        if (viewConfig != null) {
            return ((DDStyleConfigNavigatorSideSlip) viewConfig).headerIsVisiable;
        } else {
            return super.hasHeaderView();
        }
    }
}
