/*
 * Navigator parser with no parsing logic of its own, since the array form of _parseData simply
 * defers to the base class. Item views are produced by DDViewController.getView from the shared
 * config, and are null when no config was given. Every position reports view type 0.
 */
package com.alsavo.baseui.parse;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;

public class DDParseDataNavigator2 extends DDBaseParser {

    public DDParseDataNavigator2(DDViewConfig config) {
        super(config);
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return viewConfig != null ? DDViewController.getView(context, parent, viewConfig) : null;
    }

    @Override
    protected Object _parseData(JSONArray obj, boolean isRefresh) {
        return super._parseData(obj, isRefresh);
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected int _getViewTypeCount() {
        return 0;
    }

}
