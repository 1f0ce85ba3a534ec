/*
 * Template 13 uses the card base unchanged: its eight layouts, style 1 and 4 title handling, and
 * tile height fill.
 */
package com.alsavo.listui.templets;

import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 列表的模板13
 */
public class ListUiItem13 extends ListUIItemCardBase {

    public ListUiItem13(DDViewContext ddviewContext, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(ddviewContext, parent, viewConfig);
    }

}
