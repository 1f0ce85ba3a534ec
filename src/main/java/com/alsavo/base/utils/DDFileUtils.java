/*
 * File helpers for deleting, writing streams to disk, reading asset text, resolving a Uri to a
 * filesystem path, and picking the first image from an upload result. Asset reading and Uri lookup
 * use the application context from DDApplication.getApp. When that context is unavailable they
 * return "" and null respectively.
 */
package com.alsavo.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alsavo.base.context.DDApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class DDFileUtils {

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns false when the path does not exist or the delete fails.
        return file.exists() && file.delete();
    }

    /**
     * 把输入流写入文件（覆盖），写完后关闭流
     */
    public static boolean writeFile(String path, InputStream inputStream) {
        if (TextUtils.isEmpty(path) || inputStream == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent directories are created. An existing file is truncated and
                // replaced.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Once the copy has started, both streams are closed whether it succeeds or fails, so
            // the caller must not reuse inputStream.
            DDStreamUtil.close(out);
            DDStreamUtil.close(inputStream);
        }
    }

    /**
     * 读 assets 下的文本文件，读不到时为 ""
     */
    public static String readAssetsFile(String fileName) {
        Context context = DDApplication.getApp();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        try {
            // An IOException thrown here is printed and turned into "".
            return DDStreamUtil.readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * content:// 或 file:// 地址对应的本地文件路径，取不到时为 null
     */
    public static String getFilePathByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris are answered from their path without any query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = DDApplication.getApp();
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Other schemes are looked up through the content resolver's DATA column. No row, a
            // missing column or any query error gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return when a path is found.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 上传结果（图片 JSON 数组）中第一张图片的 JSON 字符串，没有时为 ""
     */
    public static String getImageStr(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return "";
        }
        JSONObject image = jsonArray.optJSONObject(0);
        // When the first element is not an object, its string form is returned instead; for
        // example, ["a.jpg"] gives "a.jpg".
        return image == null ? jsonArray.optString(0) : image.toString();
    }
}
