/*
 * Static helpers for community pages. join builds the full activity class names used as navigation
 * targets, as goToHomePage and PostContentHolder do.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.factory.bean.CommunityPicBean;

/**
 * 社区的公共方法：页面简名到类名、加载图片、打开用户主页
 */
public class CommunityCommonUtil {
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    /** 页面简名到类名，如 "CommunityForDetails" → com.zenbefen.android.factory.CommunityForDetailsActivity */
    public static String join(String name) {
        return PACKAGE + name + "Activity";
    }

    /** 先显示占位图，再加载地址 */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // The placeholder is set first so a view that is bound again drops its old image. It stays
        // in place when the url is null or empty.
        imageView.setImageResource(placeholder);
        if (!TextUtils.isEmpty(url)) {
            DDImageLoader.loadImage(context, url, imageView);
        }
    }

    public static void loadImage(Context context, CommunityPicBean pic, ImageView imageView, int placeholder) {
        // A null pic is treated like a missing url.
        loadImage(context, pic == null ? null : pic.url, imageView, placeholder);
    }

    /** 用户主页(参数 user_id) */
    public static void goToHomePage(Context context, Bundle bundle) {
        // The target resolves to com.zenbefen.android.factory.CommunityUserHomeActivity.
        Go2Util.goTo(context, join("CommunityUserHome"), "", "", bundle);
    }
}
