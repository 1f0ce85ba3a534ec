/*
 * Extends the smtt SDK WebView with JavaScript, DOM storage and wide viewport turned on, and
 * routes navigation, JS API calls and file chooser results. An internal WebViewClient sends each
 * navigation to onShouldOverrideUrlLoading and clears the JS-SDK pass on every page start. It also
 * reports each finished page to the IOnPageLoaded listener. callJSApi gates page calls on that
 * pass and forwards them to the IJSBridgeDelegate, while sendEvent pushes events back into the
 * page. Callbacks stored by setUploadMessage are answered once by onActivityResult and then
 * cleared.
 */
package com.alsavo.baseui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.webview.IJSBridgeDelegate;
import com.alsavo.commons.bean.DDJSApi;
import com.alsavo.dduri.DDUriController;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 应用内的网页视图。
 * <ul>
 * <li>alsavo:// 地址交给 DDUriController 打开；其他非网页协议（电话、支付应用等）交给系统，
 * 随后按 isFinishAfterOpenNativeProtocolUrl 决定是否关闭页面。</li>
 * <li>网页链接按 setOutlinkType：1、4 在本视图中打开，2 用系统浏览器打开，3 在新的网页页面中打开。</li>
 * <li>网页通过 JS 接口调用页面能力（{@link #callJSApi}），开启 JS-SDK 检查时，页面须先以 config 方法通过检查。</li>
 * <li>文件选择的结果经 onActivityResult 交回网页。</li>
 * </ul>
 */
public class DDWebView extends WebView {
    private static final String TAG = "DDWebView";
    public static final int OUTLINK_SELF = 1;
    public static final int OUTLINK_BROWSER = 2;
    public static final int OUTLINK_NEW_WINDOW = 3;
    public static final int OUTLINK_PAGE = 4;
    /** 文件选择的请求码 */
    public static final int REQUEST_FILE_CHOOSER = 100;

    public interface IOnPageLoaded {
        void pageLoaded(WebView webView, String url);
    }

    /**
     * Decides how http and https links open; any value other than 2 or 3 loads them in this view.
     */
    private int outlinkType = OUTLINK_SELF;
    private boolean jssdkCheckEnable = true;
    /**
     * Set by a config call and cleared at each page start, so every new page has to call config
     * again.
     */
    private boolean jssdkPassed;
    private IJSBridgeDelegate jsBridge;
    private IOnPageLoaded onPageLoaded;
    /**
     * Pending file chooser callbacks, in single-uri and multi-uri forms; each is answered at most
     * once.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;

    public DDWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public DDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning true stops the web view from loading the url itself.
                return onShouldOverrideUrlLoading(DDWebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // Clearing the pass when a page starts keeps one page's pass from carrying over to
                // the next.
                jssdkPassed = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageLoaded != null) {
                    onPageLoaded.pageLoaded(DDWebView.this, url);
                }
            }
        });
    }

    public void setOutlinkType(int outlinkType) {
        this.outlinkType = outlinkType;
    }

    public int getOutlinkType() {
        return outlinkType;
    }

    public void setJssdkCheckEnable(boolean enable) {
        this.jssdkCheckEnable = enable;
    }

    public void setJSBridge(IJSBridgeDelegate jsBridge) {
        this.jsBridge = jsBridge;
    }

    public void setOnPageLoaded(IOnPageLoaded onPageLoaded) {
        this.onPageLoaded = onPageLoaded;
    }

    /**
     * @return true 表示已处理，不在本视图中加载
     */
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        // Empty urls are left to the web view.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // This scheme is compared case-sensitively, while the http and https checks below ignore
        // case.
        if (DDUriController.SCHEME.equals(scheme)) {
            DDUriController.openUri(getContext(), uri);
            return true;
        }
        // Anything that is neither the app scheme nor http or https, for example tel:, is handed
        // to the system and never loads here.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            openNativeProtocolUrl(url);
            return true;
        }
        switch (outlinkType) {
            case OUTLINK_BROWSER:
                startView(uri);
                return true;
            case OUTLINK_NEW_WINDOW:
                // Wraps the link in an app-scheme uri with authority "web" and the original link
                // as its url query parameter, then lets the uri controller open it.
                Uri web = new Uri.Builder().scheme(DDUriController.SCHEME).authority("web")
                        .appendQueryParameter("url", url).build();
                DDUriController.openUri(getContext(), web);
                return true;
            default:
                return false;
        }
    }

    private void openNativeProtocolUrl(String url) {
        // The page closes only when an app took the intent and the check allows it; a failed
        // launch leaves the page open.
        if (startView(Uri.parse(url)) && isFinishAfterOpenNativeProtocolUrl(url)) {
            Context context = getContext();
            // Only an Activity context can be finished; any other context is left alone.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 交给系统应用打开其他协议的地址后是否关闭页面：页面只是跳板（没有可后退的历史）时关闭
     */
    protected boolean isFinishAfterOpenNativeProtocolUrl(String url) {
        return !canGoBack();
    }

    private boolean startView(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            DDLog.e(TAG, "no app for " + uri + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * 网页调用的 JS 接口。方法 config 通过 JS-SDK 检查；其他方法在检查开启且未通过时忽略。
     *
     * @return 是否已交给页面处理
     */
    public boolean callJSApi(DDJSApi api) {
        if (api == null || TextUtils.isEmpty(api.method)) {
            return false;
        }
        // config is always accepted and marks the current page as passed.
        if ("config".equals(api.method)) {
            jssdkPassed = true;
            return true;
        }
        // With checking on, every other method that arrives before config is refused and logged.
        if (jssdkCheckEnable && !jssdkPassed) {
            DDLog.w(TAG, "js api " + api.method + " refused before config");
            return false;
        }
        // Without a bridge, every method except config reports false.
        if (jsBridge == null) {
            return false;
        }
        if ("enableNavBar".equals(api.method)) {
            jsBridge.enableNavBar(api);
        } else if ("setNavTitle".equals(api.method)) {
            jsBridge.setNavTitle(api);
        } else if ("enableNavMenu".equals(api.method)) {
            jsBridge.enableNavMenu(api);
        } else if ("exit".equals(api.method)) {
            jsBridge.exit(api);
        } else if ("enabledActionBar".equals(api.method)) {
            // Missing params or a missing "enable" count as true. Otherwise the value's text is
            // parsed, so only "true" (in any case) enables it, and false or "yes" disable it.
            Object enable = api.params != null ? api.params.get("enable") : null;
            jsBridge.enabledActionBar(enable == null || Boolean.parseBoolean(String.valueOf(enable)));
        } else {
            // Unknown method names are reported as not handled.
            return false;
        }
        return true;
    }

    /**
     * 向网页派发事件：window 上的 CustomEvent(name)，detail 为 data 的 JSON
     */
    public void sendEvent(String name, Object data) {
        String detail;
        // Builds the detail literal. Null becomes JSON null, and a string starting with { or [ is
        // inserted as raw JSON. Any other string is quoted, so ok becomes "ok", and any other
        // object is serialised with Gson.
        if (data == null) {
            detail = "null";
        } else if (data instanceof String) {
            String text = ((String) data).trim();
            detail = text.startsWith("{") || text.startsWith("[") ? text : JSONObject.quote(text);
        } else {
            detail = new Gson().toJson(data);
        }
        String js = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name) + ",{detail:" + detail + "}));";
        evaluateJavascript(js, null);
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    /**
     * @param acceptType 选择的文件类型（只作记录）
     */
    public void setUploadMessage(ValueCallback<Uri[]> uploadMessages, String acceptType) {
        this.uploadMessages = uploadMessages;
    }

    /**
     * 文件选择的结果交回网页；取消时交回 null
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes are ignored here.
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }
        // A cancelled result or a missing intent gives null; otherwise only the intent's data uri
        // is used, so the multi-uri form gets an array of one.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            // Cleared after answering, so a later result cannot reach a callback that was already
            // used.
            uploadMessage = null;
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessages = null;
        }
    }
}
