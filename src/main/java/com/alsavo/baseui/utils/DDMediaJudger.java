/*
 * Classifies a file path as image, video or audio by its extension. It upper-cases the text after
 * the last dot and compares it with fixed extension lists.
 */
package com.alsavo.baseui.utils;

import android.text.TextUtils;

import java.util.Locale;

public class DDMediaJudger {
	private static final String[] TYPES_IMAGE = new String[] { "JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP", "WEBP" };
	private static final String[] TYPES_VIDEO = new String[] { "MP4", "M4V", "3GPP", "3GPP2", "WMV", "ASF", "MKV", "MP2TS", "AVI", "WEBM", "M3U8", "MP2PS" };
	private static final String[] TYPES_AUDIO = new String[] { "MP3", "M4A", "WAV", "AMR", "AWB", "WMA", "OGG", "AAC", "MKA", "FLAC", "MID", "SMF", "IMY" };

	public static boolean isAudioFile(String filePath) {
		String filePostfix = getFilePostfix(filePath);
		for (String postfix : TYPES_AUDIO) {
			// TextUtils.equals compares exactly, so the match works only because the postfix is
			// already upper case and the lists are upper case.
			if (TextUtils.equals(postfix, filePostfix)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isVideoFile(String filePath) {
		String filePostfix = getFilePostfix(filePath);
		for (String postfix : TYPES_VIDEO) {
			if (TextUtils.equals(postfix, filePostfix)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isImageFile(String filePath) {
		String filePostfix = getFilePostfix(filePath);
		for (String postfix : TYPES_IMAGE) {
			if (TextUtils.equals(postfix, filePostfix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: "clip.Mp4" gives "MP4". A path with no dot, with the dot only at index 0 such as
	 * ".mp4", or ending in a dot gives "", which matches no list. A null path throws.
	 */
	private static String getFilePostfix(String filePath) {
		String postfix = "";
		int lastDot = filePath.lastIndexOf('.');
		if (lastDot > 0) {
			// Locale.ROOT keeps upper-casing the same on every device locale.
			postfix = filePath.substring(lastDot + 1).toUpperCase(Locale.ROOT);
		}
		return postfix;
	}
}
