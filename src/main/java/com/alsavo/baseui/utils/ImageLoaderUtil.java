/*
 * Wraps DDImageLoader so that an ImageView shows a placeholder whenever there is nothing to load.
 * The three entry points take a URL, a local file, or a config map plus an optional Glide
 * Transformation. A null ImageView ends each one at once, and the same placeholder resource fills
 * both DDImageConfig slots.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;
import com.bumptech.glide.load.Transformation;

import java.io.File;
import java.util.Map;

/**
 * 图片加载（旧接口）：参数可以放在配置表中，由 DDImageLoader 加载。
 */
public class ImageLoaderUtil {
    /** 配置表：图片地址 */
    public static final String IMAGE_URL = "image_url";
    /** 配置表：占位图资源 id（Integer） */
    public static final String PLEASE_HOLDER = "please_holder";
    /** 配置表：图片原始宽高 "w,h" */
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    /** 配置表：显示宽高 "w,h" */
    public static final String WIDTH_HEIGHT = "width_height";
    /** 默认占位图 */
    public static final int loading_50 = R.drawable.dd_loading_50;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeHolder);
            return;
        }
        // The same resource is passed for both DDImageConfig arguments.
        DDImageLoader.loadImage(context, url, imageView, new DDImageConfig(placeHolder, placeHolder));
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeHolder) {
        if (imageView == null) {
            return;
        }
        // The placeholder is set first; a null or missing file leaves it in place and starts no
        // load.
        imageView.setImageResource(placeHolder);
        if (file != null && file.exists()) {
            DDImageLoader.loadImage(context, (Object) file, imageView);
        }
    }

    /**
     * 按配置表加载：IMAGE_URL 为空时显示占位图
     *
     * @param transformation 变换（如圆形），null 为不变换
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> config, Transformation<Bitmap> transformation) {
        if (imageView == null || config == null) {
            return;
        }
        Object holder = config.get(PLEASE_HOLDER);
        // An absent or non-Integer value (a Long, for example) falls back to loading_50.
        int placeHolder = holder instanceof Integer ? (Integer) holder : loading_50;
        Object url = config.get(IMAGE_URL);
        // Any object is accepted as the URL through its toString.
        if (url == null || TextUtils.isEmpty(url.toString())) {
            imageView.setImageResource(placeHolder);
            return;
        }
        DDImageLoader.loadImage(context, url.toString(), imageView, new DDImageConfig(placeHolder, placeHolder), transformation);
    }
}
