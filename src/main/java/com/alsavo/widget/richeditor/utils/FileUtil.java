package com.alsavo.widget.richeditor.utils;

import android.content.Context;
import android.net.Uri;

import com.alsavo.widget.mediainputbase.util.InputFileUtil;

/**
 * 富文本编辑器：把选取结果的 Uri 换成本地文件路径（file:// 直接取路径，content:// 查 _data 列），取不到为 null
 */
public class FileUtil {
	public static String getRealFilePath(Context context, Uri uri) {
		return InputFileUtil.getPath(context, uri);
	}
}
