/*
 * Shows a fixed not-found page: getPageView inflates the dd_page_not_found layout through mContext
 * and keeps its root in view_root, and the constructor then sets the action bar title and pads
 * that root by the page margins.
 */
package com.alsavo.baseui.page.notfound;

import android.content.Context;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.R;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

public class DDPageNotFound extends DDPage {

    private View view_root;

    public DDPageNotFound(DDViewContext context, DDViewGroup parent) {
        super(context, parent, null);

        setActionBarTitle("详情页");

        // view_root is only assigned in getPageView, so this step needs that method to have run
        // during super construction; a null margins object leaves the layout's own padding in
        // place.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            view_root.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
    }

    @Override
    protected View getPageView(Context context) {
        View root = DDApplication.getView(mContext, R.layout.dd_page_not_found);
        view_root = root;
        return root;
    }
}
