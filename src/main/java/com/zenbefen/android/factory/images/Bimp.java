/*
 * Shared static state for the post editor: ImagesSelectionActivity appends paths, and
 * clearContainer empties the list. getSmallBitmap loads one path scaled down.
 */
package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时选中的图片(本地路径)，和按显示尺寸缩小的位图
 */
public class Bimp {
    /** 选中图片的路径，按选择顺序 */
    public static List<String> selectedPaths = new ArrayList<String>();
    /** 缩略图的最大边长 */
    private static final int MAX_SIDE = 480;

    /** 按 MAX_SIDE 采样读入，避免原图占用过多内存 */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until both sides fit. For 4000x3000 it goes 1, 2, 4, 8, 16, giving
        // 250x187. An unreadable file leaves both bounds at -1, so the loop stops at 1 and the
        // second decode returns null.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void clearContainer() {
        selectedPaths.clear();
    }
}
