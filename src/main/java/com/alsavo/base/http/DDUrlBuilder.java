/*
 * Builds a URL in one StringBuilder through chained calls: add(part) appends raw text, and
 * add(key, value) appends one URL-encoded key=value pair. toString returns the text built so far.
 */
package com.alsavo.base.http;

import android.net.Uri;

/**
 * 旧接口的url拼接：add(片段)原样追加，add(key, value)追加一个query参数
 */
public class DDUrlBuilder {
    private final StringBuilder mBuilder;

    public DDUrlBuilder(String host) {
        mBuilder = new StringBuilder(host == null ? "" : host);
    }

    public DDUrlBuilder add(String part) {
        if (part != null) {
            mBuilder.append(part);
        }
        return this;
    }

    public DDUrlBuilder add(String key, Object value) {
        // An empty builder counts as ending in '?', so it gets no separator; e.g. "h/a" plus x=1
        // and y=2 gives "h/a?x=1&y=2".
        char last = mBuilder.length() > 0 ? mBuilder.charAt(mBuilder.length() - 1) : '?';
        if (last != '?' && last != '&') {
            mBuilder.append(mBuilder.indexOf("?") >= 0 ? '&' : '?');
        }
        mBuilder.append(Uri.encode(key)).append('=').append(Uri.encode(value == null ? "" : String.valueOf(value)));
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
