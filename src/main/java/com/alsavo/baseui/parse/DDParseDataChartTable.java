/*
 * Parses a detail-table component: the whole JSON object becomes the item of a single
 * DDComponentBean tied to the DDStyleDetailTable config. Every position uses view type 0, and each
 * item view is a new DDComponentTable built from that same config. Header visibility follows the
 * config's headerIsVisiable flag.
 */
package com.alsavo.baseui.parse;

import com.alsavo.baseui.component.v2.DDComponentTable;
import com.alsavo.baseui.component.v3.DDStyleDetailTable;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataChartTable extends DDBaseParser {

    public DDParseDataChartTable(DDStyleDetailTable viewConfig) {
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
    protected boolean hasHeaderView() {
        // Without a config the base class decides; with one, the cast relies on the config being a
        // DDStyleDetailTable, which the constructor's parameter type ensures.
        if (viewConfig != null) {
            return ((DDStyleDetailTable) viewConfig).headerIsVisiable;
        } else {
            return super.hasHeaderView();
        }
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        return new DDComponentTable(context, parent, viewConfig);
    }
}
