/*
 * Parses data for the filter menu component without reading the JSON: both object and array inputs
 * return a new DDComponentBean that carries only this parser's view config.
 */
package com.alsavo.view.page.list.filter;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public class DDParseDataFilterMenu extends DDBaseParser {
    public DDParseDataFilterMenu(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    protected Object _parseData(JSONObject obj, boolean isRefresh) {
        DDComponentBean bean = new DDComponentBean();
        bean.viewConfig = viewConfig;
        return bean;
    }

    @Override
    protected Object _parseData(JSONArray obj, boolean isRefresh) {
        DDComponentBean bean = new DDComponentBean();
        bean.viewConfig = viewConfig;
        return bean;
    }

    /**
     * This parser supplies no item view of its own.
     */
    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return null;
    }
}
