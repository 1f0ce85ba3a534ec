/*
 * Shows a toast from the URI's msg parameter for duration seconds and returns null.
 */
package com.alsavo.baseui.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * 弹出toast
 */
public class DDToastContext implements DDUriContext {
    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback,Object opt) {
        String msg = uri.getQueryParameter("msg");
        String duration = uri.getQueryParameter("duration");
        // Nothing is shown when msg is empty.
        if (!TextUtils.isEmpty(msg)) {
            int time = 0;
            // A missing or non-numeric duration stays 0; seconds become milliseconds, so
            // duration=3 gives 3000.
            try {
                time = Integer.parseInt(duration);
            } catch (Exception e) {
            }
            DDToast.makeText(context.mContext, msg, time * 1000).show();
        }
        return null;
    }
}
