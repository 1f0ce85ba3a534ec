/*
 * Resolves where the app keeps cache files and saved media, and prepares camera intents to write
 * into such files. Cache lookup prefers the external cache and falls back to internal storage.
 * Media paths are built under the external storage root from a relative folder such as IMG_DIR or
 * AUDIO_DIR, and the folder is created only on request. putCameraOutput turns a File into a
 * content uri so another app can write the photo into it.
 */
package com.alsavo.base.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 存储位置：图片、音频等保存在外部存储的应用目录下
 */
public class DDStorageUtils {

    /** 图片目录（相对外部存储根目录） */
    public static final String IMG_DIR = "alsavo/image";
    /** 音频目录（相对外部存储根目录） */
    public static final String AUDIO_DIR = "alsavo/audio";

    /**
     * 缓存目录：有外部存储时为外部缓存目录，否则为内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        // getExternalCacheDir can return null even when storage reports mounted, so the internal
        // cache is the fallback in both cases.
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The directory is created on first use so callers can write into it directly.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 图片保存文件；create 为 true 时先建好目录
     */
    public static File getPicSaveFile(boolean create, String fileName) {
        return getOutsideMediaSaveFile(create, IMG_DIR, fileName);
    }

    /**
     * 外部存储下 dir 目录中的文件；create 为 true 时先建好目录
     */
    public static File getOutsideMediaSaveFile(boolean create, String dir, String fileName) {
        // A null dir puts the file directly under the external storage root, e.g.
        // getOutsideMediaSaveFile(false, null, "a.jpg") gives <root>/a.jpg.
        File folder = new File(Environment.getExternalStorageDirectory(), dir == null ? "" : dir);
        // With create false nothing is touched on disk; only the path is built.
        if (create && !folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }

    /**
     * 让拍照的 intent 写入 file：交给别的应用的是本应用 FileProvider 的 content uri（file uri 在 Android 7+ 会抛异常），
     * 写权限随 ClipData 带上，各版本都有效
     */
    public static void putCameraOutput(Context context, Intent intent, File file) {
        // The authority is the package name plus ".fileprovider"; FileProvider throws
        // IllegalArgumentException if the file lies outside the paths configured for a provider
        // with that authority.
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // ClipData carries the uri so the write grant added below applies to it when the intent is
        // launched.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
