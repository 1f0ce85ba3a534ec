/*
 * Web screen for paying one order. initData styles the loading bar, reads the order from the
 * fragment arguments and asks the pay service for a charge link. A non-empty link is loaded in the
 * embedded browser view; a failed request or an empty link shows an error toast and closes the
 * activity. A custom chrome client feeds page progress to the loading bar, swaps in full-screen
 * custom views, and answers web file inputs with a system content chooser. Every time the fragment
 * is destroyed, an order-pay broadcast is sent, whatever the outcome.
 */
package com.alsavo.app.ebusiness.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.browser.EBPayBrowserView;
import com.alsavo.app.ebusiness.constants.DDConstants;
import com.alsavo.app.ebusiness.rest.DDPayRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.js.DDWebChromeClient;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDUrlUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.widget.DDFitSystemView;
import com.alsavo.baseui.widget.DDWebView;
import com.alsavo.ebusiness.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class PayOrderBrowserFragment extends DDEBBaseFragment {

    /**
     * These views are never assigned in this class. They are used from initView onward, after the
     * base class has passed this fragment and its root view to Injection.init.
     */
    @InjectByName
    private ProgressBar pb_pay_loading;
    @InjectByName
    protected EBPayBrowserView pbv_pay_content;
    @InjectByName
    private DDFitSystemView fsv_pay_root;

    private DDOrdersInfo mDDOrdersInfo;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Sets a translucent pixel format on the host window during onCreate, before any content
        // is shown.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    protected int setContentView() {
        return R.layout.dd_eb_fragment_pay_browser;
    }

    @Override
    protected void initView() {
        pbv_pay_content.setOutlinkType(DDWebView.OUTLINK_SELF);
        actionBar.setTitle("付款页");
    }

    @Override
    protected void initData() {
        //初始化loading进度条
        int progressBarColor = DDScreenUtils.parseColor("#62b8e8");
        ClipDrawable d = new ClipDrawable(new ColorDrawable(progressBarColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        pb_pay_loading.setProgressDrawable(d);

        // The order must be present in the arguments, because loadPayInfo reads its order_no
        // directly.
        mDDOrdersInfo = (DDOrdersInfo) getArguments().getSerializable(DDConstants.KEY_INTENT_ORDER_INFO);


        //开始加载支付信息
        loadPayInfo(mDDOrdersInfo);
    }

    private void loadPayInfo(DDOrdersInfo ordersInfo) {

        // The blocking progress dialog is captured so both callbacks can close it. dismissDialog
        // checks isShowing first, so a second dismiss does nothing.
        final Dialog dialog = DDAlert.showAlertProgress(mActivity, "正在获取支付信息...");

        DDPayRest.doCharge(ordersInfo.order_no, null, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String t) {
                if (!activityIsNULL()) {
                    dismissDialog();
                    if (!TextUtils.isEmpty(t)) {
                        pb_pay_loading.setVisibility(View.VISIBLE);
                        // The loading bar is shown only once there is a URL to load, and the
                        // server string goes through DDUrlUtils.getRedirectUrl first.
                        pbv_pay_content.loadUrl(DDUrlUtils.getRedirectUrl(t));
                    } else {
                        // An empty link is routed through onError with code -4, so it ends the
                        // same way as a failed request: a toast, then the activity closes.
                        onError(new NetCode(-4, "获取不到链接"));
                    }
                }
            }

            @Override
            public void onError(NetCode code) {
                if (!activityIsNULL()) {
                    dismissDialog();
                    DDToast.showToast(mActivity, R.string.eb_pay_order_charge_error);
                    //获取不到支付信息，直接关闭页面
                    mActivity.finish();
                }
            }

            private void dismissDialog() {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    @Override
    protected void initListener() {
        pbv_pay_content.setOnPageLoaded(new DDWebView.IOnPageLoaded() {

            @Override
            public void pageLoaded(WebView weView, String url) {
                post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        });

        pbv_pay_content.setWebChromeClient(new DDWebChromeClient() {
            private View mCustomView;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Full-screen content replaces the browser view inside the root container;
                // onHideCustomView removes it and puts the browser view back.
                fsv_pay_root.removeView(pbv_pay_content);
                mCustomView = view;
                fsv_pay_root.addView(view);
            }

            @Override
            public void onHideCustomView() {
                // The null check covers a hide call when no custom view is shown; the browser view
                // is re-added in either case.
                if (mCustomView != null) {
                    fsv_pay_root.removeView(mCustomView);
                    mCustomView = null;
                }
                fsv_pay_root.addView(pbv_pay_content);
            }

            // Web控制台打印
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the debug log as the message, the source and the
                // line.
                DDLog.d("ZR", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
                return super.onConsoleMessage(consoleMessage);
            }

            /**
             * 监听网页加载进度的变化
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onLoadPageProgressChanged(view, newProgress);
            }

            /**
             * 选择要上传的文件
             */
            @Override
            protected void fileSelect(ValueCallback<Uri> uploadMsg, String acceptType) {
                DDLog.i("DDWebView", "web view accept type >>>>>> ", acceptType);

                // The page's callback is handed to the browser view before the chooser opens, and
                // the chooser is started with request code 100.
                pbv_pay_content.setUploadMessage(uploadMsg);

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // An empty accept type falls back to any file type.
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

                startActivityForResult(
                        Intent.createChooser(i, "完成操作需要使用"),
                        100);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView mWebView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // This newer multi-file path ignores the page's accept types, always asks for any
                // type and uses the same request code 100. Returning true tells the web view the
                // chooser was handled.
                pbv_pay_content.setUploadMessage(filePathCallback, "");

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                startActivityForResult(
                        Intent.createChooser(i, "完成操作需要使用"),
                        100);
                return true;
            }

        });
    }

    @Override
    protected void initOther() {
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy on every destroy, whether or not a payment went through.
        sendBroadcastOrderPay();
        super.onDestroy();
    }

    private void sendBroadcastOrderPay() {
        Intent notifyIntent = new Intent();
        notifyIntent.setAction(com.alsavo.commons.constants.DDConstants.ACTION_ORDER_PAY);
        mActivity.sendBroadcast(notifyIntent);
    }

    // ---------------- 内部回调方法 ----------------//

    protected void onLoadPageProgressChanged(WebView view, int newProgress) {

        //进度最低显示为20
        if (newProgress < 20)
            newProgress = 20;

        // Because of the floor above, the bar never shows below 20: 5 is drawn as 20 and 60 as 60.
        // At exactly 100 the bar is hidden, and any later lower value shows it again.
        pb_pay_loading.setProgress(newProgress);
        pb_pay_loading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);

    }


}
