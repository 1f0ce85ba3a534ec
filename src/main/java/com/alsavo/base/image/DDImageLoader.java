/*
 * Loads images with Glide into ImageViews or as view backgrounds through static methods. Every
 * loading method checks canLoad, directly or through the overload it delegates to, so nothing
 * starts for a null, finishing or destroyed Activity context. The main String URL path first asks
 * SizedUrlImageLoader for a sized URL, then apply adds the placeholder, error image and bitmap
 * transformation. Loads that must resize the view, set a background or combine two icons use
 * SimpleTarget callbacks instead of Glide's ImageView target.
 */
package com.alsavo.base.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 图片加载（Glide）。网络图片地址在图片服务器上时按控件大小加上尺寸参数（见 SizedUrlImageLoader）。
 */
public class DDImageLoader {

    /**
     * 圆形裁剪
     */
    public static Transformation<Bitmap> getCircleTransform(Context context) {
        // Returns a new instance on each call; its getId is a constant string, so results from any
        // two instances share cache keys.
        return new CropCircleTransformation(context);
    }

    /**
     * 圆角，radius 为像素
     */
    public static Transformation<Bitmap> getCornerTransform(Context context, float radius) {
        // The radius is taken in pixels of the decoded bitmap, with no density conversion here.
        return new RoundedCornersTransformation(context, radius);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // These short overloads pass null for the config or transformation, which the
        // five-argument method reads as no placeholder, error image or transform.
        loadImage(context, url, imageView, null, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, DDImageConfig config) {
        loadImage(context, url, imageView, config, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, Transformation<Bitmap> transformation) {
        loadImage(context, url, imageView, null, transformation);
    }

    /**
     * 加载网络图片
     */
    public static void loadImage(final Context context, String url, final ImageView imageView,
                                 final DDImageConfig config, final Transformation<Bitmap> transformation) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // SizedUrlImageLoader is given the view and the raw url and calls onSizedUrlReady with the
        // URL to use; canLoad is checked again inside, so a page closed before that callback
        // starts no request.
        SizedUrlImageLoader.loadImageFromSizedUrl(new SizedUrlImageLoader.OnSizedUrlReadyCallback(imageView, url) {
            @Override
            public void onSizedUrlReady(String sizedUrl) {
                if (!canLoad(context)) {
                    return;
                }
                // A null sized URL is replaced by "", so Glide always gets a non-null String
                // model.
                DrawableRequestBuilder<String> builder = Glide.with(context).load(sizedUrl == null ? "" : sizedUrl);
                apply(builder, config, transformation).into(imageView);
            }
        });
    }

    /**
     * 加载资源图片；view 不是 ImageView 时作为背景
     */
    public static void loadImage(Context context, int resId, final View view) {
        if (view == null || !canLoad(context)) {
            return;
        }
        // ImageViews use Glide's view target; any other view gets the drawable as its background
        // through a SimpleTarget, which loads at original size when no size is given.
        if (view instanceof ImageView) {
            Glide.with(context).load(resId).into((ImageView) view);
        } else {
            Glide.with(context).load(resId).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    setBackground(view, resource);
                }
            });
        }
    }

    /**
     * 加载任意 Glide 支持的图片来源（地址、资源 id、文件、Uri 等）
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        // Strings take the URL path so they get the sized URL; other models such as a resource id,
        // File or Uri go to Glide directly with no config or transform.
        if (model instanceof String) {
            loadImage(context, (String) model, imageView, null, null);
            return;
        }
        if (imageView == null || !canLoad(context)) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * 加载一组图片：普通状态和选中/按下状态
     */
    public static void loadImage(Context context, String icon, String selectedIcon, ImageView imageView,
                                 Transformation<Bitmap> transformation) {
        loadImage(context, icon, selectedIcon, imageView, null, transformation);
    }

    public static void loadImage(Context context, String icon, String selectedIcon, ImageView imageView,
                                 DDImageConfig config, Transformation<Bitmap> transformation) {
        // TextUtils.isEmpty covers both null and "", so a missing selected icon falls back to a
        // plain single-image load of icon.
        if (TextUtils.isEmpty(selectedIcon)) {
            loadImage(context, icon, imageView, config, transformation);
        } else {
            loadStateList(context, icon, selectedIcon, imageView, config, transformation);
        }
    }

    /**
     * 普通状态和选中/按下状态的图片组成 StateListDrawable
     */
    public static void loadImageDrawableList(Context context, String icon, String selectedIcon, ImageView imageView) {
        // No config or transformation is passed; with an empty selectedIcon only icon is shown.
        loadImage(context, icon, selectedIcon, imageView, null, null);
    }

    /**
     * 以 Bitmap 加载（不播放动图）
     */
    public static void loadBitmap(Context context, String url, ImageView imageView) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // asBitmap decodes a still image, so an animated GIF shows one frame; this path skips the
        // sized URL.
        Glide.with(context).load(url == null ? "" : url).asBitmap().into(imageView);
    }

    /**
     * 加载为控件背景
     */
    public static void loadBgDrawable(Context context, String url, final View view) {
        if (view == null || !canLoad(context)) {
            return;
        }
        // Loaded at original size and set as the background; no placeholder, error image or sized
        // URL applies here.
        Glide.with(context).load(url == null ? "" : url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                setBackground(view, resource);
            }
        });
    }

    /**
     * 加载 gif 资源
     */
    public static void loadGifImage(Context context, int resId, ImageView imageView) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // DiskCacheStrategy.SOURCE caches the original GIF data rather than transformed results.
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 加载本地文件，文件为空时加载 url
     */
    public static void loadFile(Context context, String url, ImageView imageView, File file) {
        loadFile(context, url, imageView, file, null);
    }

    public static void loadFile(Context context, String url, ImageView imageView, File file,
                                Transformation<Bitmap> transformation) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // A null file falls back to the url through the sized URL path, keeping the
        // transformation; a file is loaded with no placeholder or error image.
        if (file == null) {
            loadImage(context, url, imageView, null, transformation);
            return;
        }
        apply(Glide.with(context).load(file), null, transformation).into(imageView);
    }

    /**
     * 按控件宽度等比缩放，控件高度随图片比例
     */
    public static void loadImageFitWidth(final Context context, String url, final ImageView imageView,
                                         Transformation<Bitmap> transformation) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // The SimpleTarget loads the bitmap at original size; a transformation, if given, is
        // applied with transform on the bitmap request.
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(url == null ? "" : url).asBitmap();
        if (transformation != null) {
            builder = builder.transform(transformation);
        }
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The new height keeps the bitmap's aspect ratio at the view's current width, e.g.
                // width 1080 and a 600x400 bitmap give 1080*400/600 = 720; before layout the width
                // is 0, so only the bitmap is set.
                int width = imageView.getWidth();
                if (width > 0 && resource.getWidth() > 0) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    if (lp != null) {
                        lp.height = width * resource.getHeight() / resource.getWidth();
                        imageView.setLayoutParams(lp);
                    }
                }
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * 控件大小取图片原始大小
     */
    public static void loadImageWrapPicSize(Context context, String url, final ImageView imageView,
                                            Transformation<Bitmap> transformation) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(url == null ? "" : url).asBitmap();
        if (transformation != null) {
            builder = builder.transform(transformation);
        }
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The view is sized to the bitmap's pixel dimensions with no density scaling;
                // without layout params only the bitmap is set.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                if (lp != null) {
                    lp.width = resource.getWidth();
                    lp.height = resource.getHeight();
                    imageView.setLayoutParams(lp);
                }
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Glide 的请求随页面（Activity/Fragment）的生命周期停止，这里无需另外取消
     */
    public static void cancel(Object tag) {
    }

    /**
     * Starts two bitmap loads, index 0 for icon and 1 for selectedIcon, whose callbacks share the
     * bitmaps and failed arrays; Glide calls target callbacks on the main thread, so the arrays
     * are used without locking.
     */
    private static void loadStateList(final Context context, String icon, final String selectedIcon,
                                      final ImageView imageView, final DDImageConfig config,
                                      final Transformation<Bitmap> transformation) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // These bitmap requests set no Glide placeholder, so the placeholder image is put on the
        // view directly.
        if (config != null && config.placeholderResId != 0) {
            imageView.setImageResource(config.placeholderResId);
        }
        final Bitmap[] bitmaps = new Bitmap[2];
        final boolean[] failed = new boolean[2];
        // A null icon becomes ""; selectedIcon is non-empty here because the only caller checks it
        // with TextUtils.isEmpty.
        final String[] urls = {icon == null ? "" : icon, selectedIcon};
        for (int i = 0; i < urls.length; i++) {
            final int index = i;
            BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(urls[i]).asBitmap();
            if (transformation != null) {
                builder = builder.transform(transformation);
            }
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmaps[index] = resource;
                    // The StateListDrawable is built only once both bitmaps have arrived, in
                    // either order. Selected and pressed share the second bitmap, and the empty
                    // state set goes last because a state list uses the first entry that matches
                    // and an empty set matches every state.
                    if (bitmaps[0] != null && bitmaps[1] != null) {
                        StateListDrawable drawable = new StateListDrawable();
                        Drawable selected = new BitmapDrawable(context.getResources(), bitmaps[1]);
                        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
                        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
                        drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), bitmaps[0]));
                        imageView.setImageDrawable(drawable);
                    } else if (index == 0 && failed[1]) {
                        imageView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // If the selected icon fails after the normal one loaded, the normal one is
                    // shown; a failed normal icon shows the error image, and since bitmaps[0] then
                    // stays null the combined drawable is never built.
                    failed[index] = true;
                    if (index == 1 && bitmaps[0] != null) {
                        imageView.setImageBitmap(bitmaps[0]);
                    }
                    if (index == 0 && config != null && config.errorResId != 0) {
                        imageView.setImageResource(config.errorResId);
                    }
                }
            });
        }
    }

    private static <T> DrawableRequestBuilder<T> apply(DrawableRequestBuilder<T> builder, DDImageConfig config,
                                                       Transformation<Bitmap> transformation) {
        // A resource id of 0 counts as unset and adds nothing to the request.
        if (config != null) {
            if (config.placeholderResId != 0) {
                builder = builder.placeholder(config.placeholderResId);
            }
            if (config.errorResId != 0) {
                builder = builder.error(config.errorResId);
            }
        }
        if (transformation != null) {
            builder = builder.bitmapTransform(transformation);
        }
        return builder;
    }

    @SuppressWarnings("deprecation")
    private static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 页面已关闭时不再加载（Glide 对已销毁的 Activity 会抛异常）
     */
    private static boolean canLoad(Context context) {
        // Only Activity contexts are checked for finishing or destroyed, and isDestroyed exists
        // from API 17, so older versions check only isFinishing; any other non-null context
        // passes.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
