/*
 * Shows the placeholder at once, then hands the image source to DDImageLoader to load into the
 * same view.
 */
package com.zenbefen.android.community.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.zenbefen.android.community.base.R;

import java.io.File;

/**
 * 社区的图片加载：网络地址或本地文件，加载前显示占位图
 */
public class ImageLoaderUtil {
    /** 图片配置中的键：地址、原图宽高("w,h")、显示宽高("w,h") */
    public static final String IMAGE_URL = "image_url";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String WIDTH_HEIGHT = "width_height";
    /** 小图的占位图 */
    public static final int loading_50 = R.drawable.community_loading_50;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        // Set first so a reused ImageView never keeps an earlier picture; an empty url leaves only
        // the placeholder.
        imageView.setImageResource(placeholder);
        if (!TextUtils.isEmpty(url)) {
            DDImageLoader.loadImage(context, url, imageView);
        }
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        imageView.setImageResource(placeholder);
        // A null or missing file likewise leaves only the placeholder.
        if (file != null && file.exists()) {
            DDImageLoader.loadImage(context, file, imageView);
        }
    }
}
