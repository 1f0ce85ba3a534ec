/*
 * Opens the permission error screen for a uri. By default it starts the private "module_activity"
 * with the uri text and an optional Serializable option and returns true. With
 * __is_fragment__=true it returns a page container set to show DDPageError instead, and a null uri
 * returns false.
 */
package com.alsavo.app.permission.uri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsavo.commons.control.DDController;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.io.Serializable;

public class DDPermissionErrorUriContext implements DDUriContext {
    @Override
    public Object openUri(DDContext mContext, Uri uri, DDUriCallback callback, Object objects) {
        if (uri != null) {
            // A missing flag counts as false.
            boolean isFragment = uri.getBooleanQueryParameter("__is_fragment__", false);
            if (!isFragment) {
                Intent intent = new Intent();
                intent.putExtra("__uri__", uri.toString());
                // Options that are not Serializable are not passed on.
                if (objects != null && objects instanceof Serializable) {
                    intent.putExtra("__option__", (Serializable) objects);
                }
                DDController.goToPrivateActivity(mContext.mContext, intent, "module_activity");
            } else {
                DDPageContainer container = new DDPageContainer();
                Bundle args = new Bundle();
                // The page is named by its full class name, so renaming or moving DDPageError
                // requires changing this string.
                args.putString("__page_class__", "com.alsavo.app.permission.page.DDPageError");
                container.setArguments(args);
                return container;
            }
        } else {
            return false;
        }
        return true;
    }
}
