/*
 * Insertion-ordered parameter map: add chains puts, and appendTo adds every non-null entry to a
 * URL as a query parameter.
 */
package com.alsavo.base.http.v2.volley;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：GET时拼在url上，POST/PUT时作为表单JSON发送
 */
public class DDParamter extends LinkedHashMap<String, Object> {

    public DDParamter add(String key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * 把参数拼到url上，null值不拼
     */
    public String appendTo(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : entrySet()) {
            if (entry.getValue() != null) {
                // Values go through String.valueOf and Uri.Builder encodes them, keeping any query
                // already in the url, e.g. "a?x=1" plus y=2 gives "a?x=1&y=2".
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }
}
