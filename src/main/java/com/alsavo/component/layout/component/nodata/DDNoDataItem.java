/*
 * Hosts a single component, built from the style config, inside a FrameLayout that carries the
 * root_view id, following the same steps as DDNewItemHeader. getInitializeView creates the frame,
 * obtains the inner component from DDViewController and adds its view. The item reports that its
 * view needs no update and supplies no divider, so its contents stay as first built.
 */
package com.alsavo.component.layout.component.nodata;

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

public class DDNoDataItem extends DDBaseViewComponent {

    @InjectByName
    private FrameLayout root_view;

    public DDNoDataItem(DDViewContext context, DDViewGroup parent, DDComponentStyleBase viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        // The frame exists even when viewConfig is null; in that case it is returned empty.
        root_view = new FrameLayout(mContext);
        root_view.setId(R.id.root_view);
        if (viewConfig != null) {
            // A null component, or a component without a view, leaves the frame without children.
            DDViewCmp headerCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, viewConfig);
            if (headerCmp != null && headerCmp.getView() != null) {
                headerCmp.setContentView(headerCmp.getView());
                root_view.addView(headerCmp.getView());
            }
        }
        return root_view;
    }

    @Override
    protected boolean isViewNeedUpdate() {
        // Returns false regardless of data.
        return false;
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // No divider is provided for this item.
        return null;
    }


}
