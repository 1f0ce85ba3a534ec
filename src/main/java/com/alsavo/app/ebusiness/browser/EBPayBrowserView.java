/*
 * Web view for a payment page that closes its hosting Activity as soon as navigation reaches the
 * pay-success or pay-fail cashier URL, and that answers false, instead of the parent's answer,
 * when asked whether to finish after opening a URL starting with PREFIX_PROTOCOL_ALIPAY or
 * PREFIX_PROTOCOL_WEIXIN.
 */
package com.alsavo.app.ebusiness.browser;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.baseui.widget.DDWebView;
import com.tencent.smtt.sdk.WebView;

public class EBPayBrowserView extends DDWebView {


    public static final String PREFIX_PROTOCOL_ALIPAY = "alipays";
    public static final String PREFIX_PROTOCOL_WEIXIN = "weixin";
    public static final String URL_PAY_SUCCESS = "https://cashier.youzan.com/pay/unifiedPay/success";
    public static final String URL_PAY_FAIL = "https://cashier.youzan.com/pay/unifiedPay/error";


    public EBPayBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected boolean isFinishAfterOpenNativeProtocolUrl(String url) {
        // The prefix match is case-sensitive, so any other scheme, including a differently cased
        // one, gets the parent's decision.
        if (url.startsWith(PREFIX_PROTOCOL_ALIPAY) || url.startsWith(PREFIX_PROTOCOL_WEIXIN)) {
            return false;
        }
        return super.isFinishAfterOpenNativeProtocolUrl(url);
    }


    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        // Both checks are prefix matches, so result URLs with query strings also match; returning
        // true means the WebView does not load the URL.
        if (isPaySuccess(url) || isPayFail(url)) {
            finish();
            return true;
        }
        return super.onShouldOverrideUrlLoading(view, url);
    }

    private boolean isPaySuccess(String url) {
        return url.startsWith(URL_PAY_SUCCESS);
    }


    private boolean isPayFail(String url) {
        return url.startsWith(URL_PAY_FAIL);
    }

    /**
     * The view must be created with an Activity context, or this cast throws ClassCastException.
     */
    private void finish() {
        ((Activity) getContext()).finish();
    }

}
