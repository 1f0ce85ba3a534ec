/*
 * A list item view that adds no behaviour of its own, passing its context, parent group and style
 * config straight to the ListUiItem14 constructor.
 */
package com.alsavo.listui.widget.video;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.style.DDStyleConfigListUI14;
import com.alsavo.listui.templets.ListUiItem14;
import com.alsavo.view.DDViewGroup;

/**
 * 视频类型
 * 
 */
public class DetailVideoView extends ListUiItem14 {

    public DetailVideoView(DDViewContext context, DDViewGroup parent, DDStyleConfigListUI14 viewConfig) {
        super(context, parent, viewConfig);
    }

}
