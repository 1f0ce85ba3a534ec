/*
 * Wraps one content component named by the style's contentWidget and passes data binding through
 * to it. The constructor builds the child through DDViewController and makes the child's view this
 * component's content. When there is no child, an empty LinearLayout stands in, so this component
 * still has a view.
 */
package com.alsavo.component.layout.component.layoutcomponent;

import android.widget.LinearLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.config.DDLayoutComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDLayoutComponent extends DDViewCmp{
    private DDViewCmp contentCmp;

    public DDLayoutComponent(DDViewContext context, DDViewGroup parent, DDLayoutComponentStyle viewConfig) {
        super(context, parent, viewConfig);
        if (viewConfig != null && viewConfig.contentWidget != null) {
            // The controller's result is cast to DDViewCmp; a null config or contentWidget leaves
            // contentCmp null.
            contentCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, viewConfig.contentWidget);
        }
        if (contentCmp != null) {
            setContentView(contentCmp.getView());
        } else {
            // The placeholder keeps a content view in place when no child was built.
            setContentView(new LinearLayout(mContext));
        }

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }


    @Override
    public void setData(int position, Object data) {
        // Without a child, bound data is dropped.
        if (contentCmp != null) {
            contentCmp.setData(position, data);
        }
    }

    @Override
    public void partUpdateData(int position, Object payload, Object data) {
        if (contentCmp != null) {
            // Position, payload and data reach the child unchanged, so partial updates follow the
            // child's own handling.
            contentCmp.partUpdateData(position, payload, data);
        }
    }
}
