/*
 * URI handler that asks a page to update itself: when opt is an OnUpdatePageListener, its
 * onUpdatePage is called; any other opt is only logged. The uri and callback are not used, and the
 * result is always null.
 */
package com.alsavo.uri;

import android.net.Uri;

import com.alsavo.base.log.DDLog;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.event.OnUpdatePageListener;

public class DDUpdatePageUriContext implements DDUriContext {

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        // A null opt is logged twice, because it also fails the instanceof check below.
        if(opt == null) {
            DDLog.e("DDUpdatePageUriContext", "openUri(), opt == null");
        }
        if(opt instanceof OnUpdatePageListener) {
            OnUpdatePageListener onRefreshPageListener = (OnUpdatePageListener) opt;
            onRefreshPageListener.onUpdatePage();
        } else {
            DDLog.e("DDUpdatePageUriContext", "opt 类型不对");
        }
        return null;
    }
}
