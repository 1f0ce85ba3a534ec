/*
 * getFileType reads up to the first 8 bytes of a file as uppercase hex. It then scans FILE_TYPES
 * in insertion order and returns the extension of the first key that is a prefix of that header.
 * The mp4 entry needs one extra check before it counts as a match.
 */
package com.alsavo.app.download.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 由文件头（魔数）判断文件类型，返回扩展名；认不出或读不了时返回 ""
 */
public class DDFileTypeInterpreter {

	/**
	 * LinkedHashMap keeps insertion order, so if two prefixes could both match, the entry put
	 * first wins.
	 */
	private static final Map<String, String> FILE_TYPES = new LinkedHashMap<String, String>();

	static {
		FILE_TYPES.put("FFD8FF", "jpg");
		FILE_TYPES.put("89504E47", "png");
		FILE_TYPES.put("47494638", "gif");
		FILE_TYPES.put("424D", "bmp");
		FILE_TYPES.put("25504446", "pdf");
		FILE_TYPES.put("504B0304", "zip");
		FILE_TYPES.put("52617221", "rar");
		FILE_TYPES.put("494433", "mp3");
		FILE_TYPES.put("D0CF11E0", "doc");
		FILE_TYPES.put("000000", "mp4");
	}

	public static String getFileType(String filePath) {
		String header = getFileHeader(filePath);
		if (header.isEmpty()) {
			return "";
		}
		for (Map.Entry<String, String> entry : FILE_TYPES.entrySet()) {
			if (header.startsWith(entry.getKey())) {
				// mp4 的前 4 字节是盒子长度，第 5~8 字节为 "ftyp"
				if ("mp4".equals(entry.getValue()) && !header.startsWith("66747970", 8)) {
					// mp4 is the last entry, so a failed check ends at return "". A header shorter
					// than 16 hex characters also fails the offset startsWith, so a 6-byte file
					// that starts with zero bytes is not taken as mp4.
					continue;
				}
				return entry.getValue();
			}
		}
		return "";
	}

	/**
	 * @return 文件前 8 个字节的大写十六进制串
	 */
	private static String getFileHeader(String filePath) {
		if (filePath == null) {
			return "";
		}
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			byte[] b = new byte[8];
			// read may return fewer than 8 bytes, or -1 for an empty file; in the -1 case the loop
			// adds nothing and the header is "".
			int n = is.read(b, 0, b.length);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n; i++) {
				// Masking with 0xFF turns a negative byte into 0–255, so each byte prints as
				// exactly two hex digits.
				sb.append(String.format(Locale.US, "%02X", b[i] & 0xFF));
			}
			return sb.toString();
		} catch (IOException e) {
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
