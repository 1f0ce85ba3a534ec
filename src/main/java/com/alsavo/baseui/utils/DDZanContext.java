/*
 * Handles like and unlike URIs for a content item. content reads the parameter map, sends POST or
 * DELETE to contents/<id>/zan/ through DDRest, and on the reply fires an event, notifies the
 * callback and shows an optional toast. openUri returns null without acting on the URI.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDRest;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.utils.v3.DDEventUtil;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 点赞&取消点赞内容：alsavo://zan/content?content_id=&cancel=[&success_toast=&failure_toast=]
 */
public class DDZanContext implements DDUriContext {
    /** 内容点赞：POST 点赞，DELETE 取消 */
    static String zanPath(String contentId) {
        // Uri.encode escapes the id, so "a b" gives "contents/a%20b/zan/".
        return "contents/" + Uri.encode(contentId) + "/zan/";
    }

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        return null;
    }

    /**
     * content_id 与 cancel 都有时才处理；cancel 为 "1" 或 "true" 时取消点赞
     */
    public void content(DDContext context, Map<String, Object> map, final DDUriCallback callback, Object opt) {
        // Both keys are required; if either is missing the method returns silently and the
        // callback is never called.
        if (!map.containsKey("content_id") || !map.containsKey("cancel")) {
            return;
        }
        final Context mContext = context.mContext;
        // The casts expect String values; any other type in the map throws ClassCastException
        // here.
        String contentId = (String) map.get("content_id");
        String cancelValue = (String) map.get("cancel");
        final String successToast = (String) map.get("success_toast");
        final String failureToast = (String) map.get("failure_toast");
        // Only the exact strings "1" and "true" mean cancel; "0", "TRUE" or null all mean like.
        final boolean cancel = TextUtils.equals(cancelValue, "1") || TextUtils.equals(cancelValue, "true");
        ObjectRCB<JsonObject> orcb = new ObjectRCB<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                // Order on success: broadcast event first, then callback, then the optional toast.
                if (cancel) {
                    DDEventUtil.sendEventZanCancelSuccess(mContext);
                } else {
                    DDEventUtil.sendEventZanSuccess(mContext);
                }
                if (callback != null) {
                    callback.success(t);
                }
                if (!TextUtils.isEmpty(successToast)) {
                    DDToast.showToast(mContext, successToast);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (callback != null) {
                    // The NetCode is not carried into the error; the message depends only on
                    // whether this was a cancel.
                    callback.error(new DDException(cancel ? "取消点赞失败" : "点赞失败"));
                }
                if (!TextUtils.isEmpty(failureToast)) {
                    DDToast.showToast(mContext, failureToast);
                }
            }
        };
        if (cancel) {
            DDRest.DELETE(zanPath(contentId), orcb);
        } else {
            DDRest.POST(zanPath(contentId), orcb);
        }
    }
}
