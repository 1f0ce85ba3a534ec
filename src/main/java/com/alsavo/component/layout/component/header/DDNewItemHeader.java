/*
 * Hosts a single component, built from the style config, inside a FrameLayout that carries the
 * frame_header id. getInitializeView creates the frame, asks DDViewController for the inner
 * component and adds that component's view as the frame's only child. The component reports that
 * its view needs no update and supplies no divider, so after the first build the frame's contents
 * stay as built.
 */
package com.alsavo.component.layout.component.header;

import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDNewItemHeader extends DDBaseViewComponent {

    @InjectByName
    private FrameLayout frame_header;

    public DDNewItemHeader(DDViewContext context, DDViewGroup parent, DDComponentStyleBase viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        // The frame is created before the config is checked, so a null config still yields an
        // empty frame rather than a null view.
        frame_header = new FrameLayout(mContext);
        frame_header.setId(R.id.frame_header);
        if (viewConfig != null) {
            // The controller's result is cast to DDViewCmp; a null component or a component
            // without a view leaves the frame empty instead of failing.
            DDViewCmp headerCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, viewConfig);
            if (headerCmp != null && headerCmp.getView() != null) {
                headerCmp.setContentView(headerCmp.getView());
                frame_header.addView(headerCmp.getView());
            }
        }
        return frame_header;
    }

    @Override
    protected boolean isViewNeedUpdate() {
        // Returns false whatever data is bound.
        return false;
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // No divider is provided for this header item.
        return null;
    }


}
