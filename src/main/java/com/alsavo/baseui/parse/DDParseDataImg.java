/*
 * Parses an image component: the whole JSON object becomes the item of one DDComponentBean
 * carrying the config. Every position reports view type 0 and is rendered as a new
 * DDComponentImageView built from the same config. Header and caching rules are left to the base
 * parser, since neither is overridden here.
 */
package com.alsavo.baseui.parse;

import com.alsavo.baseui.component.v2.DDComponentImageView;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataImg extends DDBaseParser {

    public DDParseDataImg(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _parseData(JSONObject obj, boolean isRefresh) {
        DDComponentBean componentBean = new DDComponentBean(viewConfig);
        componentBean.item = new DDContentBean(obj);
        return componentBean;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return new DDComponentImageView(context, parent, viewConfig);
    }
}
