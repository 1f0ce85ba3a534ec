/*
 * Single callback that carries the URL string to open.
 */
package com.alsavo.app.ebusiness.callback;

/**
 * 要在网页中打开一个地址(如优惠说明)
 */
public interface OnLoadWebViewCallback {

    void loadUrl(String url);
}
