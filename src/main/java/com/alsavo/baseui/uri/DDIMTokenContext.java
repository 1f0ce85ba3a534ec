/*
 * Fetches an IM token from the server each time the URI is opened, ignoring the URI and options.
 * The token is read from the response under the "token" key and stored through DDMemberManager,
 * then handed to callback.success. openUri returns null immediately, since the request completes
 * asynchronously.
 */
package com.alsavo.baseui.uri;

import android.net.Uri;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.rest.DDIMRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;

/**
 * 私信Token
 */
public class DDIMTokenContext implements DDUriContext {

    @Override
    public Object openUri(DDContext context, Uri uri, final DDUriCallback callback, Object opt) {
        DDIMRest.getRongToken(new ObjectRCB<String>() {

            @Override
            public void onSuccess(String s) {
                // Whatever parseJsonBykey returns for "token" is saved and passed to the callback
                // unchanged.
                String token = DDJsonUtils.parseJsonBykey(s, "token");
                DDMemberManager.saveIMToken(token);
                if (callback != null) {
                    callback.success(token);
                }
            }

            @Override
            public void onError(NetCode code) {
                // 请求失败时回调error, 调用方不会一直等待
                if (callback != null) {
                    callback.error(new DDException(code.msg));
                }
            }
        });
        return null;
    }

}
