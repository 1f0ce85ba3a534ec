/*
 * Maps a URI to the page named web_container and returns its argument bundle, setting the built-in
 * web page class only when no usable module id is supplied.
 */
package com.alsavo.app.webview.uri;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.baseui.uri.DDPageUriContext;

public class DDWebUriContext extends DDPageUriContext {
    @Override
    public String getPageName() {
        return "web_container";
    }

    @Override
    public Bundle getArguments(Bundle bundle) {
        // A null bundle is replaced with a new one, so callers always get a non-null result.
        if (bundle == null) {
            bundle = new Bundle();
        }
        boolean moduleIdIsEmpty = true;
        if (bundle.containsKey("module_id")) {
            String moduleId = bundle.getString("module_id");
            if (!TextUtils.isEmpty(moduleId)) {
                moduleIdIsEmpty = false;
            } else {
                moduleIdIsEmpty = true;
            }
        }
        // A missing module_id and a present but empty one both reach this branch; a non-empty id
        // leaves __page_class__ unset.
        if (moduleIdIsEmpty) {
            bundle.putString("__page_class__", "com.alsavo.app.webview.page.DDPageWeb");
        }
        return bundle;
    }
}
