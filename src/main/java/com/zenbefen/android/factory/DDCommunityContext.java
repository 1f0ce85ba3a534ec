/*
 * Builds community API URLs from DDRest's base address. Key "post_list" becomes the address DDRest
 * gives for "bbs/post_list/" followed by "?client=android". The context argument is not used.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.net.Uri;

import com.alsavo.baseui.rest.DDRest;

import java.util.Map;

/**
 * 社区接口的地址：接口键 key 对应 api 下的 bbs/{key}/，地址已带查询串，调用方可直接拼接 "&name=value"
 */
public class DDCommunityContext {

    public static String getUrl(Context context, String key) {
        return DDRest.getUrl("bbs/" + key + "/") + "?client=android";
    }

    public static String getUrl(Context context, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(context, key));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are percent-encoded, so {"q":"a b"} appends "&q=a%20b"; pairs
                // follow the map's iteration order.
                url.append('&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return url.toString();
    }
}
