/*
 * Keeps the application instance in a static field set in onCreate, so the static helpers return
 * null or 0 until the application has been created. Images resolve by name. In preview mode a
 * non-system image first looks for a downloaded file under files/preview/guid, then falls back to
 * a drawable resource of the same name. getDrawable turns the result into a Drawable, while
 * getDrawableModel hands back the File or resource id for an image loader.
 */
package com.alsavo.base.context;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

/**
 * 应用基类：全局Context、布局与图片资源的获取。
 * 预览模式(isPreview)下图片取自下载到本地的预览资源(getPreResFile)。
 */
public class DDApplication extends Application {
    private static final String PREVIEW_DIR = "preview";
    protected static DDApplication mApp;
    /**
     * Nothing in this class sets sPreview, so it stays false unless a subclass or a class in the
     * same package changes it.
     */
    protected static boolean sPreview;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
    }

    /**
     * Returns null before onCreate has run.
     */
    public static DDApplication getApp() {
        return mApp;
    }

    public static String getAppPackageName() {
        return mApp != null ? mApp.getPackageName() : null;
    }

    public static boolean isPreview() {
        return sPreview;
    }

    public static View getView(Context context, int layout) {
        // Inflating with a null parent means the root view's layout params from the XML are not
        // applied.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public static View getView(Context context, int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent);
    }

    public static View getView(Context context, int layout, ViewGroup parent, boolean attachToParent) {
        return LayoutInflater.from(context).inflate(layout, parent, attachToParent);
    }

    /**
     * 图片名对应的drawable资源id，没有时为0
     */
    public static int getDrawableResId(String name) {
        if (mApp == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name, which callers treat as not
        // found.
        return mApp.getResources().getIdentifier(name, "drawable", mApp.getPackageName());
    }

    public static Drawable getDrawable(String name, String guid) {
        return getDrawable(name, guid, false);
    }

    /**
     * 预览模式下非系统图标取预览资源文件，否则取同名drawable资源；都没有时为null
     */
    public static Drawable getDrawable(String name, String guid, boolean isSysIcon) {
        if (mApp == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (isPreview() && !isSysIcon) {
            File file = getPreResFile(name, guid);
            if (file != null && file.exists()) {
                return new BitmapDrawable(mApp.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        int resId = getDrawableResId(name);
        return resId != 0 ? ContextCompat.getDrawable(mApp, resId) : null;
    }

    /**
     * 给图片加载器用的图片来源：预览资源文件或drawable资源id
     */
    public static Object getDrawableModel(String name, String guid, boolean isSysIcon) {
        // There is no mApp or empty-name check here, because getPreResFile then returns null and
        // getDrawableResId returns 0, giving null overall.
        if (isPreview() && !isSysIcon) {
            File file = getPreResFile(name, guid);
            if (file != null && file.exists()) {
                return file;
            }
        }
        int resId = getDrawableResId(name);
        // Boxed to Integer so that one return type can carry either a File or a resource id.
        return resId != 0 ? Integer.valueOf(resId) : null;
    }

    /**
     * 预览资源在本地的文件：files/preview/&lt;guid&gt;/&lt;资源名&gt;
     */
    public static File getPreResFile(String url, String guid) {
        if (mApp == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // Only the last path segment is kept, so "img/icons/a.png" becomes "a.png". A name without
        // a slash is used whole, since lastIndexOf returns -1.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // Example: the URL "img/a.png" with guid "g1" resolves to files/preview/g1/a.png under the
        // app's files directory.
        File dir = new File(new File(mApp.getFilesDir(), PREVIEW_DIR), TextUtils.isEmpty(guid) ? "" : guid);
        return new File(dir, name);
    }

    /**
     * 内存泄漏观察的目标；没有接入泄漏检测时不做处理
     */
    public static void setRefWatcherTarget(Object target) {
    }
}
