/*
 * Turns a JSON array of items into one DDComponentBean whose cmpItems list holds a child bean per
 * array element, each carrying this parser's style config, its index and the element's content,
 * and supplies a DDViewCmpNavigatorSlideCeramic built with the same config as the item view.
 */
package com.alsavo.app.view.cmp.navigator.slide.ceramic.parser;

import com.alsavo.app.view.cmp.navigator.slide.ceramic.DDViewCmpNavigatorSlideCeramic;
import com.alsavo.app.view.cmp.navigator.slide.ceramic.style.DDConfigCmpNavigatorSlideCeramic;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataNavigatorSlideCeramic extends DDBaseParser {

    public DDParseDataNavigatorSlideCeramic(DDConfigCmpNavigatorSlideCeramic viewConfig) {
        super(viewConfig);
    }

    @Override
    protected Object _parseData(JSONArray itemsArray, boolean isPullToRefresh) {
        // Null or empty input returns null rather than an empty wrapper bean.
        if (itemsArray != null && itemsArray.length() > 0) {
            try {
                // The outer bean is created without the config; only the child beans receive it.
                DDComponentBean bigBean = new DDComponentBean();
                for (int i = 0; i < itemsArray.length(); i++) {
                    DDComponentBean bean = new DDComponentBean(viewConfig);
                    DDContentBean item = new DDContentBean(itemsArray.getJSONObject(i));
                    // position equals the array index, so the third element gets 2.
                    bean.position = i;
                    bean.item = item;
                    bigBean.cmpItems.add(bean);
                }
                return bigBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        return super.hasHeaderView();
    }

    @Override
    public Object _getItemView(DDViewContext viewContext, DDViewGroup parent, int position, Object bean) {
        // A new view is built on each call; position and bean are not passed to it, only the
        // context, parent and config.
        return new DDViewCmpNavigatorSlideCeramic(viewContext, parent, (DDConfigCmpNavigatorSlideCeramic) viewConfig);
    }
}
