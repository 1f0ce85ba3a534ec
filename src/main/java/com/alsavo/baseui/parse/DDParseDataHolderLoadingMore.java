/*
 * Supplies the loading-more row. Parsing ignores the JSON and returns an empty DDComponentBean
 * carrying only the config, with no item set, and each row is an ItemViewLoading. Its single view
 * type is 9999 for every position rather than the 0 used by the content parsers. It also turns off
 * data caching by answering false to isNeedCachedData.
 */
package com.alsavo.baseui.parse;

import com.alsavo.baseui.component.v2.ItemViewLoading;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataHolderLoadingMore extends DDBaseParser {

    public DDParseDataHolderLoadingMore(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _parseData(JSONObject obj, boolean isRefresh) {
        DDComponentBean componentBean = new DDComponentBean(viewConfig);

        return componentBean;
    }

    @Override
    protected int _getViewTypeCount() {
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 9999;
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return new ItemViewLoading(context, parent, viewConfig);
    }

    @Override
    protected boolean isNeedCachedData() {
        return false;
    }
}
