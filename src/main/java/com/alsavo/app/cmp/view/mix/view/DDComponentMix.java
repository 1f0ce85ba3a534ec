/*
 * Mixed-layout component that keeps no state of its own: it hands its context, parent group and
 * view config to DDViewCmp, ignores any data bound to it and supplies no divider.
 */
package com.alsavo.app.cmp.view.mix.view;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

/**
 * 混合布局
 */
public class DDComponentMix extends DDViewCmp {
    private static final String TAG = "DDComponentMix";

    public DDComponentMix(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    public void setData(int position, Object object) {

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

}
