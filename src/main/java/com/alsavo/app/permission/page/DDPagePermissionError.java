/*
 * Shows the permission error layout for a given page config, with no title, padding or field
 * injection.
 */
package com.alsavo.app.permission.page;

import android.content.Context;
import android.view.View;

import com.alsavo.app.permission.R;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

public class DDPagePermissionError extends DDPage {
    public DDPagePermissionError(DDViewContext ctx, DDViewGroup root, DDConfigPage pageConfig) {
        super(ctx, root, pageConfig);
    }

    @Override
    protected View getPageView(Context context) {
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied
        // here.
        return View.inflate(context, R.layout.dd_page_permission_error, null);
    }
}
