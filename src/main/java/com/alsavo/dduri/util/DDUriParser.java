/*
 * Reads the query parameters of a Uri into a mutable map from each name to its decoded string
 * value.
 */
package com.alsavo.dduri.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * uri参数解析
 */
public class DDUriParser {

    /**
     * query参数转成map，同名参数取第一个值
     */
    public static Map<String, Object> getParamsMap(Uri uri) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Null and opaque URIs such as mailto: yield an empty map, because getQueryParameterNames
        // throws for opaque URIs.
        if (uri != null && !uri.isOpaque()) {
            for (String key : uri.getQueryParameterNames()) {
                map.put(key, uri.getQueryParameter(key));
            }
        }
        return map;
    }
}
