/*
 * Sends community requests through DDHttp and unwraps the Response envelope before calling back.
 * One instance is kept per Context in a weak map, so an entry can vanish once its Context is
 * collected. A cancelled instance stays silent for good, and getInstance hands out a new one for
 * that Context. Both request methods go through send, which adds the token header.
 */
package com.zenbefen.android.community.util;

import android.content.Context;

import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.v2.res.Response;
import com.alsavo.baseui.user.DDMemberManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 社区接口的请求：GET(request)或以JSON为请求体的POST(post)，带当前用户的令牌。
 * 成功时把响应信封中的result文本交给 SuccessResponseListener，出错时把错误信息交给
 * ErrorResponseListener；cancel(context) 之后该context发起的请求不再回调。
 */
public class DataRequestUtil {
    /** 每个页面(context)一个实例 */
    private static final Map<Context, DataRequestUtil> instances = new WeakHashMap<>();
    /**
     * volatile so a cancel made on one thread is seen by the network callbacks, which read it
     * later.
     */
    private volatile boolean cancelled;

    private DataRequestUtil() {
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        DataRequestUtil util = instances.get(context);
        // A cancelled instance is replaced rather than reused, since its callbacks are muted
        // permanently.
        if (util == null || util.cancelled) {
            util = new DataRequestUtil();
            instances.put(context, util);
        }
        return util;
    }

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send("GET", url, null, success, error);
    }

    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, Map<String, ?> params) {
        // Null params become an empty JSON object, so a POST always carries a body.
        send("POST", url, params == null ? "{}" : new JSONObject(params).toString(), success, error);
    }

    /** 该context的请求之后都不再回调 */
    public void cancel(Context context) {
        synchronized (DataRequestUtil.class) {
            // Marks both the instance registered for that context and this instance, which differ
            // when this one was obtained for another context or was already replaced.
            DataRequestUtil util = instances.remove(context);
            if (util != null) {
                util.cancelled = true;
            }
        }
        cancelled = true;
    }

    private void send(String method, String url, String body, final SuccessResponseListener success,
                      final ErrorResponseListener error) {
        Map<String, String> headers = new HashMap<>();
        String token = DDMemberManager.getToken();
        if (token != null && token.length() > 0) {
            headers.put("Authorization", "Token " + token);
        }
        DDHttp.request(method, url, body, headers, new DDHttp.Listener() {
            @Override
            public void onResponse(String res) {
                // Dropped silently after cancel, so a page that has gone receives no callback.
                if (cancelled) {
                    return;
                }
                try {
                    Response response = new Response(res);
                    if (response.ok()) {
                        if (success != null) {
                            success.successResponse(response.result);
                        }
                        return;
                    }
                    if (error != null) {
                        error.errorResponse(response.error_message);
                    }
                } catch (Exception e) {
                    // Envelope parse errors, and exceptions thrown by the success listener itself,
                    // both end up in the error listener.
                    if (error != null) {
                        error.errorResponse(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (!cancelled && error != null) {
                    error.errorResponse(e.getMessage());
                }
            }
        });
    }
}
