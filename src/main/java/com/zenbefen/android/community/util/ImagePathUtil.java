/*
 * Resolves a Uri to a file path. File Uris return their path directly, and media document Uris
 * become an _id query on the matching MediaStore table. Any other Uri is queried for its DATA
 * column as is. The media id is kept in one static shared by all callers and reset on each call,
 * so read getSelectionId right after getPath.
 */
package com.zenbefen.android.community.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选中媒体的本地路径：文档Uri(如 video:123)取出媒体id后在媒体库中查路径；getSelectionId 为最近一次取到的媒体id
 */
public class ImagePathUtil {
    private static String selectionId;

    public static String getSelectionId() {
        return selectionId;
    }

    public static String getPath(Context context, Uri uri) {
        selectionId = null;
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Example: document id "video:123" splits into ["video","123"], giving selectionId
            // "123", the video table, and _id=? with argument 123; other prefixes or shapes keep
            // the original Uri with no filter.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2 && ("image".equals(split[0]) || "audio".equals(split[0]) || "video".equals(split[0]))) {
                selectionId = split[1];
                contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selection = "_id=?";
                args = new String[]{selectionId};
            }
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // Only the first row's path is returned; no row, a null cursor or a query error gives
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
