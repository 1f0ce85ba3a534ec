/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback, written from its callers: a file-chooser
 * answer, the same as android.webkit's ValueCallback.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
