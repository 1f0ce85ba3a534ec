/*
 * Routes a URI to the not-found page in one of two forms. Unless the URI's __is_fragment__ query
 * flag is true, it launches the module_activity private activity with the URI string and any
 * Serializable option as extras and answers true. With the flag set it instead returns a
 * DDPageContainer whose arguments name DDPageNotFound as the page class to show. A null URI yields
 * false, so callers get either a Boolean or a container object.
 */
package com.alsavo.baseui.page.notfound;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alsavo.commons.control.DDController;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.io.Serializable;

/**
 * 信息页404
 */
public class DDPageNotFoundUriContext implements DDUriContext {

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object option) {
        if (uri != null) {
            // 路由解析方式
            boolean isFragment = uri.getBooleanQueryParameter("__is_fragment__", false);

            if (!isFragment) {
                Intent intent = new Intent();
                intent.putExtra("__uri__", uri.toString());
                // Options that are not Serializable are left out of the intent rather than passed
                // on.
                if (option != null && option instanceof Serializable) {
                    intent.putExtra("__option__", (Serializable) option);
                }
                DDController.goToPrivateActivity(context.mContext, intent, "module_activity");
                return true;
            } else {
                DDPageContainer container = new DDPageContainer();
                Bundle bundle = new Bundle();
                bundle.putString("__page_class__", DDPageNotFound.class.getName());
                container.setArguments(bundle);
                return container;
            }
        }

        return false;
    }

}
