/*
 * Shows a cover layer whose loading indicator is tinted with the theme color.
 */
package com.alsavo.app.permission.page;

import android.content.Context;
import android.view.View;

import com.alsavo.app.permission.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

public class DDPageLoading extends DDPage {

    public DDPageLoading(DDViewContext ctx, DDViewGroup root) {
        super(ctx, root, null);
        // coverlayer_layout is filled by Injection.init inside getPageView, so the super
        // constructor must have built the page view before these calls.
        coverlayer_layout.setProgressColor(DDThemeColorUtils.getThemeColor());
        coverlayer_layout.showLoading();
    }

    /**
     * Has no initializer, so the value injected during the super constructor is not reset once
     * super returns.
     */
    @InjectByName
    private DDCoverLayer coverlayer_layout;

    @Override
    protected View getPageView(Context context) {
        View root = DDUIApplication.getView(mContext,R.layout. dd_page_permission_loading);
        Injection.init(this, root);
        return root;
    }

}
