/*
 * The JavaScript bridge object for pages: it returns the member and app info as JSON strings and
 * forwards callApi requests to the web view on the main thread.
 */
package com.alsavo.baseui.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.webview.IJSBridgeDelegate;
import com.alsavo.baseui.widget.DDWebView;
import com.alsavo.commons.bean.DDJSApi;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 注入网页的 JS 对象：取当前用户与应用信息，以及调用页面能力（callApi，参数为 {method, params} 的 JSON）。
 */
public class DefaultInfoJsCallBack {
    private static final String TAG = "DefaultInfoJsCallBack";
    private final Activity mActivity;
    private final DDWebView mWebView;
    private final IJSBridgeDelegate mDelegate;

    public DefaultInfoJsCallBack(Activity activity, DDWebView webView, IJSBridgeDelegate delegate) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mDelegate = delegate;
        // The web view's bridge delegate is set only when both the view and the delegate are
        // given. Otherwise the web view is left as it was.
        if (webView != null && delegate != null) {
            webView.setJSBridge(delegate);
        }
    }

    /**
     * 当前登录用户的 JSON，未登录时为 "{}"
     */
    @JavascriptInterface
    public String getUserInfo() {
        DDMemberBean member = DDMemberManager.getMember();
        // Gson writes every serialisable field of the member bean. When no one is logged in, the
        // page gets an empty object rather than null.
        return member == null ? "{}" : new Gson().toJson(member);
    }

    /**
     * 应用信息：guid、名称与版本
     */
    @JavascriptInterface
    public String getAppInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("guid", DDConfig.getGUID());
            info.put("name", DDConfig.getAppName());
            info.put("version", DDConfig.getAppVersion());
        } catch (Exception e) {
            DDLog.e(TAG, e.getMessage());
        }
        return info.toString();
    }

    /**
     * 在主线程中调用页面能力
     */
    @JavascriptInterface
    public void callApi(String json) {
        final DDJSApi api;
        try {
            // Malformed JSON is logged and dropped. JSON that parses to null, or a missing
            // activity or view, also ends the call silently.
            api = new Gson().fromJson(json, DDJSApi.class);
        } catch (Exception e) {
            DDLog.e(TAG, "bad js api: " + json);
            return;
        }
        if (api == null || mActivity == null || mWebView == null) {
            return;
        }
        // Bridge methods are not called on the main thread, so the view call is posted to the UI
        // thread. The parsed api is final so that the Runnable can capture it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.callJSApi(api);
            }
        });
    }
}
