/*
 * Parses data for the promote-card component. Each JSON object is wrapped as the item of a
 * DDComponentBean. Every position uses a single view type, rendered by a new
 * DDPromoteCardComponent, and there is no header view.
 */
package com.alsavo.cmp.promotecard;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataPromotedCard extends DDBaseParser {

    public DDParseDataPromotedCard(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
        // The cast requires viewConfig to be a DDPromoteCardStyle; any other config throws a
        // ClassCastException here.
        return new DDPromoteCardComponent(context, parent, (DDPromoteCardStyle) viewConfig);
    }

    @Override
    protected Object _parseData(JSONObject obj, boolean isRefresh) {
        DDComponentBean ddComponentBean = new DDComponentBean(viewConfig);
        ddComponentBean.item = new DDContentBean(obj);
        return ddComponentBean;
    }

    @Override
    protected int _getViewTypeCount() {
        // With only one view type, _getViewType returns 0 for every position.
        return 1;
    }

    @Override
    protected int _getViewType(int position) {
        return 0;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }
}
