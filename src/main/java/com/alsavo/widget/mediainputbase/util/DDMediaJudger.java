/*
 * Classifies a file path as image, video or audio by its extension alone: the text after the last
 * dot is upper-cased with the root locale and compared against one of three fixed lists. Each
 * check is independent; the upload code tests images first, then audio and video.
 */
package com.alsavo.widget.mediainputbase.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 音视频+图片判断帮助类
 */
public class DDMediaJudger {

    /**
     * Entries must be upper case, because getFilePostfix upper-cases the extension before
     * comparing; a lower-case entry would never match.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String[] TYPES_IMAGE = new String[]{
            "JPEG",
            "JPG",
            "GIF",
            "PNG",
            "BMP",
            "WBMP",
            "WEBP",
    };

    @SuppressWarnings("SpellCheckingInspection")
    private static final String[] TYPES_VIDEO = new String[]{
            "MP4",
            "M4V",
            "3GPP",
            "3GPP2",
            "WMV",
            "ASF",
            "MKV",
            "MP2TS",
            "AVI",
            "WEBM",
            "M3U8",
            "MP2PS",
    };

    @SuppressWarnings("SpellCheckingInspection")
    private static final String[] TYPES_AUDIO = new String[]{
            "MP3",
            "M4A",
            "WAV",
            "AMR",
            "AWB",
            "WMA",
            "OGG",
            "AAC",
            "MKA",
            "FLAC",
            "MID",
            "SMF",
            "IMY",
    };

    /**
     * Only an exact match counts: "song.mp3" gives "MP3" and passes, while "song.mp3.tmp" gives
     * "TMP" and fails.
     */
    public static boolean isAudioFile(String filePath) {
        boolean r = false;
        String filePostfix = getFilePostfix(filePath);
        for (String postfix : TYPES_AUDIO) {
            if (TextUtils.equals(postfix, filePostfix)) {
                r = true;
                break;
            }
        }
        return r;
    }

    public static boolean isVideoFile(String filePath) {
        boolean r = false;
        String filePostfix = getFilePostfix(filePath);
        for (String postfix : TYPES_VIDEO) {
            if (TextUtils.equals(postfix, filePostfix)) {
                r = true;
                break;
            }
        }
        return r;
    }

    public static boolean isImageFile(String filePath) {
        boolean r = false;
        String filePostfix = getFilePostfix(filePath);
        for (String postfix : TYPES_IMAGE) {
            if (TextUtils.equals(postfix, filePostfix)) {
                r = true;
                break;
            }
        }
        return r;
    }

    /**
     * lastDot > 0 turns a leading dot such as ".mp3" into the empty postfix, which matches no
     * list. The dot is searched in the whole path, so an extensionless file in a dotted folder
     * gives a postfix containing '/', also matching nothing.
     */
    private static String getFilePostfix(String filePath) {
        String postfix = "";
        int lastDot = filePath.lastIndexOf('.');
        if (lastDot > 0) {
            postfix = filePath.substring(lastDot + 1).toUpperCase(Locale.ROOT);
        }
        return postfix;
    }
}
