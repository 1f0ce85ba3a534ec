/*
 * Shows the permission error layout under the title "404", padding its root view by the page
 * margins when any are set.
 */
package com.alsavo.app.permission.page;

import android.content.Context;
import android.view.View;

import com.alsavo.app.permission.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

public class DDPageError extends DDPage {
    /**
     * Layout view stored by getPageView, not the constructor's DDViewGroup argument of the same
     * name.
     */
    View root;

    public DDPageError(DDViewContext ctx, DDViewGroup root) {
        super(ctx, root, null);
        DDMargins margins = super.getMargins();
        if (margins != null) {
            // this.root must already hold the inflated layout by now, so getPageView has to have
            // run inside the super constructor.
            this.root.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        setActionBarTitle("404");
    }

    @Override
    protected View getPageView(Context context) {
        View root = DDUIApplication.getView(mContext, R.layout.dd_page_permission_error);
        Injection.init(this, root);
        this.root = root;
        return root;
    }

}
