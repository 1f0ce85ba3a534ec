/*
 * Single-method filter interface that receives the Android context and the URI about to be opened.
 */
package com.alsavo.dduri.filter;

import android.content.Context;
import android.net.Uri;

/**
 * uri打开前的过滤器，返回false时uri不再打开
 */
public interface DDUriContextFilter {
    boolean doFilter(Context context, Uri uri);
}
