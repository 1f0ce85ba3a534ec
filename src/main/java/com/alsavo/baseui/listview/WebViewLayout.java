/*
 * Wraps a DDWebView in a SwipeRefreshLayout. A pull reloads the current page. When the page
 * finishes loading, the spinner stops and the optional listener is told. The other methods pass
 * straight through to the web view.
 */
package com.alsavo.baseui.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.WebView;
import android.widget.FrameLayout;

import com.alsavo.baseui.widget.DDWebView;

/**
 * 可下拉刷新的网页: 下拉时重新加载当前页, 页面加载完成时结束刷新并通知调用者.
 */
public class WebViewLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout mRefreshLayout;
	private DDWebView mWebView;
	private DDWebView.IOnPageLoaded mOnPageLoaded;
	private String mRefreshTime;

	public WebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshLayout = new SwipeRefreshLayout(context);
		mRefreshLayout.setOnRefreshListener(this);
		mWebView = new DDWebView(context);
		mRefreshLayout.addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// This internal callback stays in place. The caller's listener is read each time a page
		// loads, so it can be set or replaced at any time.
		mWebView.setOnPageLoaded(new DDWebView.IOnPageLoaded() {
			@Override
			public void pageLoaded(WebView webView, String url) {
				mRefreshLayout.setRefreshing(false);
				if (mOnPageLoaded != null) {
					mOnPageLoaded.pageLoaded(webView, url);
				}
			}
		});
	}

	public DDWebView getWebView() {
		return mWebView;
	}

	public void setOutlinkType(int outlinkType) {
		mWebView.setOutlinkType(outlinkType);
	}

	public void setOnPageLoaded(DDWebView.IOnPageLoaded onPageLoaded) {
		mOnPageLoaded = onPageLoaded;
	}

	public void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public String getTitle() {
		return mWebView.getTitle();
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}

	public void destroy() {
		mWebView.destroy();
	}

	/**
	 * 下拉刷新: 重新加载当前页
	 */
	@Override
	public void onRefresh() {
		// The spinner stops in the page-loaded callback, not here.
		mRefreshLayout.setRefreshing(true);
		mWebView.reload();
	}

	/**
	 * 结束刷新, 显示网页
	 */
	public void showData(boolean isNetWorkData) {
		// The flag is ignored; this only stops the spinner.
		mRefreshLayout.setRefreshing(false);
	}

	public void updateRefreshTime(String time) {
		// The time is only stored. Nothing in this layout displays it.
		mRefreshTime = time;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	public void setThemeColor(int color) {
		mRefreshLayout.setColorSchemeColors(color);
	}
}
