/*
 * Resolves the sku_page page and shows it in DDModuleDialogActivity instead of the default window.
 * openUri only passes through to the parent.
 */
package com.alsavo.app.ebusiness.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * sku
 */
public class DDPageSkuContext extends DDPageUriContext {
    @Override
    public Object openUri(DDContext uriContext, Uri uri, DDUriCallback callback, Object opt) {

        return super.openUri(uriContext, uri, callback, opt);
    }

    @Override
    public String getPageName() {
        return "sku_page";
    }

    @Override
    protected void openWindow(Context context, Intent intent) {
        // A null intent becomes an empty one, so the dialog activity starts with no extras.
        if (null == intent) {
            intent = new Intent();
        }
        // The target is named by a string, so renaming that activity fails only at runtime.
        intent.setClassName(context, "com.alsavo.baseui.activity.DDModuleDialogActivity");
        context.startActivity(intent);
    }
}
