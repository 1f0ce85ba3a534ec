/*
 * About-us page that fetches HTML from the API and shows it in a web view, with a cover layer for
 * the loading, failure and reconnect states. The constructor calls initUI, which sets the
 * action-bar title, reveals the web view once loading reaches 100, applies the margins as padding
 * and starts the first request through getAbout. getAbout sends a GET request, parses the reply
 * into a ResultBean and sends it to onSuccess, which loads the HTML, or to onFail, which shows the
 * failure layer. initUI uses the fields injected in getPageView, so those fields must already be
 * set when the constructor calls it.
 */
package com.alsavo.view.page.aboutus;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.base.android.volley.RequestCallBack;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.DDUrlBuilder;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.http.data.ResultBean;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDWebView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.aboutus.style.DDConfigPageAboutUs;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class DDPageAboutUs extends DDPage {
    /**
     * Set by Injection.init in getPageView; onDestroy clears it to null.
     */
    @InjectByName
    private DDWebView webview;
    @InjectByName
    private DDCoverLayer coverlayer_layout;
    private View webviewLayout;

    public DDPageAboutUs(DDViewContext context, DDViewGroup parent) {
        this(context, parent, null);
    }

    public DDPageAboutUs(DDViewContext context, DDViewGroup parent, DDConfigPageAboutUs pageConfig) {
        super(context, parent, pageConfig);
        initUI();
    }

    @Override
    protected View getPageView(Context context) {
        // Inflates and injects only on the first call; later calls return the same view.
        if (webviewLayout == null) {
            webviewLayout = DDApplication.getView(mContext, R.layout.dd_webview_layout);
            Injection.init(this, webviewLayout);
        }
        return webviewLayout;
    }

    private void initUI() {
        DDPageStyleConfig pageStyleConfig = getPageStyleConfig();
        if (pageStyleConfig != null) {
            // The cast assumes navbar is a DDConfigViewActionBar; any other type throws
            // ClassCastException. With no style config or navbar, the title is left unchanged.
            DDConfigViewActionBar navConfig = (DDConfigViewActionBar) pageStyleConfig.navbar;
            if (navConfig != null) {
                // A configured title is resolved through the view context's holder lookup; an
                // empty one falls back to the default about-us string.
                if (!TextUtils.isEmpty(navConfig.titleText)) {
                    setActionBarTitle(mViewContext.getValueByHolder(navConfig.titleText));
                } else {
                    setActionBarTitle(mContext.getString(com.alsavo.baseui.R.string.menu_about_us));
                }
            }
        }
        webview.setOutlinkType(DDWebView.OUTLINK_NEW_WINDOW);
        // Stays hidden until progress reaches 100, so partly rendered content is not shown.
        webview.setVisibility(View.GONE);
        // Show the web view only once the page has finished loading
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 reveals the view; lower values leave it hidden.
                if (newProgress == 100) {
                    webview.setVisibility(View.VISIBLE);
                }
            }
        });
        // setLayoutPadding does nothing if the layout was never inflated.
        DDMargins margins = super.getMargins();
        setLayoutPadding(margins);
        coverlayer_layout.setProgressBarColor(getThemeColor());
        // On retry the loading state shows at once, and getAbout runs 1000 ms later on the thread
        // that handled the click; getAbout then shows the loading state again.
        coverlayer_layout.setFailureClickLisntener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverlayer_layout.showLoading();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAbout();
                    }
                }, 1000);
            }
        });
        getAbout();
        webview.getSettings().setUseWideViewPort(false);
    }

    private void getAbout() {
        coverlayer_layout.showLoading();
        // The result is the API host followed by "app/<app id>/aboutus".
        DDUrlBuilder url = new DDUrlBuilder(DDConstants.API_HOST);
        url.add("app/" + DDConfig.appConfig.appInfo.id + "/aboutus");
        DDHttp.GET(url.toString(), new RequestCallBack<ResultBean>() {

            @Override
            public void onResponse(String data) {
                try {
                    ResultBean bean = new ResultBean(data);
                    // Only a RESULT_OK code passes its data on to be loaded; any other code goes
                    // to onFail with the server's message.
                    if (bean.code == NetCode.RESULT_OK.code) {
                        resultData = bean.data;
                        onSuccess(bean.code, bean.msg, resultData);
                    } else
                        onFail(bean.code, bean.msg);
                } catch (Exception e) {
                    // A parse exception arrives here as DATA_ERROR, and because that is not
                    // NET_ERROR it ends in onFail with that code's string.
                    onError(NetCode.DATA_ERROR);
                }

            }

            @Override
            public void onError(NetCode netCode) {
                // Network errors offer a reconnect screen; every other error shows the failure
                // screen with the code text.
                if (netCode == NetCode.NET_ERROR)
                    coverlayer_layout.showReConnect();
                else
                    onFail(0, netCode.codeStr);
            }

            @Override
            protected void onSuccess(int code, String msg, String data) {
                // A reply that arrives after onDestroy finds webview null and is dropped.
                if (webview != null) {
                    coverlayer_layout.hideAll();
                    // The HTML string is loaded directly with no base URL, so the page has no
                    // origin for relative links.
                    webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                if (webview != null) {
                    // Hides the view in case an earlier load had made it visible.
                    webview.setVisibility(View.GONE);
                    coverlayer_layout.showFailure();
                }
            }
        });
    }

    private void setLayoutPadding(DDMargins ddMargins) {
        if (webviewLayout != null) {
            webviewLayout.setPadding(ddMargins.getLeft(), ddMargins.getTop(), ddMargins.getRight(), ddMargins.getBottom());
        }

    }

    /**
     * The superclass teardown runs first; then the web view is paused and destroyed. Nulling the
     * references makes later network callbacks no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.removeAllViews();
            webview.onPause();
            webview.destroy();
            webview = null;
            webviewLayout = null;
        }
    }
}
