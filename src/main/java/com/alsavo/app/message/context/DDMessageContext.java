/*
 * Handles the message URIs: openUri opens the message screen with opt only when
 * DDLoginFilter.doFilter passes for the URI, and always returns null; system and push open their
 * pages without any login check.
 */
package com.alsavo.app.message.context;

import android.net.Uri;

import com.alsavo.baseui.filter.DDLoginFilter;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

import java.util.Map;

public class DDMessageContext implements DDUriContext {
    private DDLoginFilter mLoginFilter;

    @Override
    public Object openUri(final DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        // The filter is built on the first openUri and reused afterwards.
        if (mLoginFilter == null) {
            mLoginFilter = new DDLoginFilter();
        }
        if (mLoginFilter.doFilter(context.mContext, uri)) {
            DDController.goToMyMessage(context.mContext, opt);
        }
        return null;
    }

    public void system(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        DDController.goToSystemNotice(context.mContext);
    }

    public void push(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        DDController.goToMessagePush(context.mContext);
    }
}
