/*
 * Maps a share_type string to a ShareSDK Platform share constant, case-insensitively and after
 * trimming.
 */
package com.alsavo.sharebase.share;

import android.text.TextUtils;

import java.util.Locale;

import cn.sharesdk.framework.Platform;

/**
 * 把 uri 参数 share_type 换成 ShareSDK 的分享类型：text、image、webpage、music、file
 * 对应 Platform.SHARE_*；给数字时直接用该数字；空或不认识时为网页分享。
 */
public class DDShareTypeUtils {

    public static int getShareType(String shareType) {
        if (TextUtils.isEmpty(shareType)) {
            return Platform.SHARE_WEBPAGE;
        }
        String type = shareType.trim().toLowerCase(Locale.ROOT);
        // Digit strings skip the name matching; a value too large for int, or a blank value that
        // trims to empty, fails parseInt and falls back to webpage.
        if (TextUtils.isDigitsOnly(type)) {
            try {
                return Integer.parseInt(type);
            } catch (NumberFormatException e) {
                return Platform.SHARE_WEBPAGE;
            }
        }
        switch (type) {
            case "text":
                return Platform.SHARE_TEXT;
            case "image":
                return Platform.SHARE_IMAGE;
            case "music":
                return Platform.SHARE_MUSIC;
            case "file":
                return Platform.SHARE_FILE;
            // webpage has no case of its own and arrives here along with every unknown name.
            default:
                return Platform.SHARE_WEBPAGE;
        }
    }
}
