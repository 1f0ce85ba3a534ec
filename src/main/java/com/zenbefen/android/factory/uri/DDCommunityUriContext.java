/*
 * Gives the URI layer the page name "community_container" for this page, and declares post_detail
 * and comment_detail handlers that take a context, URI, callback and option and both return null.
 */
package com.zenbefen.android.factory.uri;

import android.net.Uri;

import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;

public class DDCommunityUriContext extends DDPageUriContext {
    @Override
    public String getPageName() {
        return "community_container";
    }

    public Object post_detail(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        return null;
    }

    public Object comment_detail(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        return null;
    }
}
