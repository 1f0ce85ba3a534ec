/*
 * Returns the community media folder, creating it when it does not exist yet.
 */
package com.zenbefen.android.community.util;

import android.content.Context;

import java.io.File;

/**
 * 社区文件(拍照、录音、视频)的目录，以 "/" 结尾
 */
public class StorageUtils {

    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir("community");
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "community");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
