/*
 * A WebView with JavaScript and DOM storage turned on, plus a single entry point that runs a
 * script string by whichever route the platform version allows.
 */
package com.alsavo.widget.richeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 编辑器 WebView：开启 JavaScript，执行编辑器页面里的脚本（KitKat 起用 evaluateJavascript）
 */
public class EditorWebViewCompatibility extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public EditorWebViewCompatibility(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}

	public void execJavaScriptFromString(String javaScript) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The null callback discards the script's result.
			evaluateJavascript(javaScript, null);
		} else {
			// Older versions run the script by loading it as a javascript: URL.
			loadUrl("javascript:" + javaScript);
		}
	}
}
