/*
 * Parser entry for fold items: it creates a DDFoldComponent for each item when a view config
 * exists and returns null otherwise. It also reports that these items need margin data.
 */
package com.alsavo.cmp.fold;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.parse.DDParseDataItemView;
import com.alsavo.view.DDViewGroup;

public class DDParseDataFoldCmp extends DDParseDataItemView {

    public DDParseDataFoldCmp(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    public Object _getItemView(DDViewContext viewContext, DDViewGroup parentCmp, int position, Object o) {
        return viewConfig != null ? new DDFoldComponent(viewContext, parentCmp, viewConfig) : null;
    }

    @Override
    protected boolean isViewNeedMarginData() {
        return true;
    }

}
