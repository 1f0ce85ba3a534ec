package com.alsavo.sharebase.share;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 把 uri 参数 share_type 换成 ShareSDK 的分享类型：
 * text 1, image 2, webpage 4, music 5, video 6, apps 7, file 8, emoji 9；
 * 给数字时直接用该数字；空或不认识时为网页分享 4。
 */
public class DDShareTypeUtils {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_APPS = 7;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_EMOJI = 9;

    public static int getShareType(String shareType) {
        if (TextUtils.isEmpty(shareType)) {
            return SHARE_WEBPAGE;
        }
        String type = shareType.trim().toLowerCase(Locale.ROOT);
        if (TextUtils.isDigitsOnly(type)) {
            try {
                return Integer.parseInt(type);
            } catch (NumberFormatException e) {
                return SHARE_WEBPAGE;
            }
        }
        switch (type) {
            case "text":
                return SHARE_TEXT;
            case "image":
                return SHARE_IMAGE;
            case "music":
                return SHARE_MUSIC;
            case "video":
                return SHARE_VIDEO;
            case "apps":
                return SHARE_APPS;
            case "file":
                return SHARE_FILE;
            case "emoji":
                return SHARE_EMOJI;
            default:
                return SHARE_WEBPAGE;
        }
    }
}
