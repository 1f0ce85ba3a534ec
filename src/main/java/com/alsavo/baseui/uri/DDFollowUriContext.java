/*
 * Follows or unfollows a user through DDMemberRest, driven by a parameter map rather than a URI.
 * openUri does nothing and returns null, so callers go through follow, which reads "userId" and
 * "cancel" and picks cancelFollow or addFollow. On success, each request posts a DDEventUtil event
 * and shows a toast. On error it hands the callback a DDException with the server message, or a
 * fixed text when no NetCode arrives, and toasts a fixed failure text.
 */
package com.alsavo.baseui.uri;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.baseui.utils.DDZanContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.utils.v3.DDEventUtil;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 关注&取消关注
 */
public class DDFollowUriContext implements DDUriContext {

    private static final String TAG = DDZanContext.class.getSimpleName();

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        return null;
    }


    public void follow(DDContext context, Map<String, Object> map, DDUriCallback callback, Object opt) {
        // If either key is absent the call does nothing at all. Both values are cast to String, so
        // a non-String value throws ClassCastException. The comparison is case-sensitive: cancel
        // "1" or "true" unfollows, while "0", "TRUE" or null follows.
        if (map.containsKey("userId") && map.containsKey("cancel")) {
            String contentId = (String) map.get("userId");
            String cancel = (String) map.get("cancel");
            boolean flag = TextUtils.equals(cancel, "1") || TextUtils.equals(cancel, "true");

            if (flag) {
                cancelFollow(context.mContext, contentId, callback);
            } else {
                addFollow(context.mContext, contentId, callback);
            }
        }
    }

    /**
     * Sends the create request. Its success handler posts the follow-success event before the
     * toast.
     */
    private static void addFollow(final Context mContext, String userId, final DDUriCallback callback) {
        DDMemberRest.friendshipsCreate(userId, new ObjectRCB<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                DDEventUtil.sendFollowSuccess(mContext);
                if (callback != null) {
                    // TODO 关注成功的返回值标识什么
                }
                DDToast.showToast(mContext, "关注成功");
            }

            @Override
            public void onError(NetCode code) {
                // The callback gets the server's message, but the toast always shows the fixed
                // failure text.
                String msg = code == null ? "关注失败" : code.msg;
                if (callback != null) {
                    callback.error(new DDException(msg));
                }
                DDToast.showToast(mContext, "关注失败");
            }
        });
    }

    /**
     * Mirrors addFollow with the destroy request and the cancel-success event.
     */
    private static void cancelFollow(final Context mContext, String userId, final DDUriCallback callback) {
        DDMemberRest.friendshipsDestroy(userId, new ObjectRCB<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                DDEventUtil.sendFollowCancelSuccess(mContext);
                if (callback != null) {
                }
                DDToast.showToast(mContext, "取消关注成功");
            }

            @Override
            public void onError(NetCode code) {
                // As in addFollow, a null NetCode falls back to the fixed text for the callback
                // only.
                String msg = code == null ? "取消关注失败" : code.msg;
                if (callback != null) {
                    callback.error(new DDException(msg));
                }
                DDToast.showToast(mContext, "取消关注失败");
            }
        });
    }

}
