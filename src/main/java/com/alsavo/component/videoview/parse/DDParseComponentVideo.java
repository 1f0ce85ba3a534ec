/*
 * Decides whether the video component gets top and bottom spacer views: one is added only when the
 * item margin exists and is positive on that side. isViewNeedMarginData always returns true here,
 * so the margin alone decides.
 */
package com.alsavo.component.videoview.parse;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.listui.parse.DDParseDataItemViewGroup;

public class DDParseComponentVideo extends DDParseDataItemViewGroup {

    public DDParseComponentVideo(DDViewConfig viewConfig) {
        super(viewConfig);
    }

    @Override
    protected boolean hasTopMarginView() {
        DDMargins itemMargin = ((DDComponentItemStyle) viewConfig).getItemMargin();
        // Casts viewConfig to DDComponentItemStyle; a missing margin or a top of 0 adds no top
        // spacer.
        return itemMargin != null && itemMargin.getTop() > 0 && isViewNeedMarginData();
    }

    @Override
    protected boolean hasBottomMarginView() {
        DDMargins itemMargin = ((DDComponentItemStyle) viewConfig).getItemMargin();
        return itemMargin != null && itemMargin.getBottom() > 0 && isViewNeedMarginData();
    }

    @Override
    protected boolean isViewNeedMarginData() {
        return true;
    }
}
