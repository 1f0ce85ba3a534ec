/*
 * Produces the search-bar component. On refresh, parsing returns one fresh DDComponentBean for the
 * config and ignores the array's contents, while any other load returns null, so no further search
 * rows come from paging. Each position is view type 0 and renders a DDComponentSearch. The header
 * shows only when the config's headerIsVisiable is set and it has a headerWidget.
 */
package com.alsavo.baseui.parse;

import com.alsavo.baseui.component.v2.DDComponentSearch;
import com.alsavo.baseui.component.v3.DDStyleConfigSearch;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;

public class DDParseDataSearch extends DDBaseParser {

    public DDParseDataSearch(DDStyleConfigSearch viewConfig) {
        super(viewConfig);
    }

    @Override
    protected Object _parseData(JSONArray obj, boolean isRefresh) {
        return isRefresh ? new DDComponentBean(viewConfig) : null;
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
        return new DDComponentSearch(context, parent, viewConfig);
    }

    @Override
    protected boolean hasHeaderView() {
        return viewConfig != null ? ((DDStyleConfigSearch) viewConfig).headerIsVisiable && ((DDComponentStyle) viewConfig).headerWidget != null : super.hasHeaderView();
    }

}
