/*
 * Appends map entries as query parameters to a base URI string, using Android's Uri builder.
 */
package com.alsavo.dduri.util;

import android.net.Uri;

import java.util.Map;

/**
 * 拼接uri：在基础uri后追加参数
 */
public class DDUriBuilder {

    public static String builder(String uri, Map<String, ?> params) {
        // buildUpon starts from the parsed URI, so any query it already has is kept and new pairs
        // are appended after it.
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or a null value are skipped; other values become text
                // through String.valueOf, e.g. 3 becomes "3".
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build().toString();
    }
}
