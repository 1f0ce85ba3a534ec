/*
 * Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.IX5WebChromeClient, written from
 * its callers: only its CustomViewCallback, which hands on to android.webkit's.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
