/*
 * Maps file extensions to MIME types, opens a file in any app that can view its type, gives the
 * download folder path and builds unique file names, and turns a download state into display text.
 * getMIMEType reads the static mime_map and feeds openFile, and getSaveFileName calls
 * getRandomCharAndNum for its suffix. Every member is static, and mime_map and DEFAULT_PATH are
 * filled once, when the class is first loaded.
 */
package com.alsavo.app.download.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alsavo.app.download.R;
import com.alsavo.app.download.bean.DDDownloadBean;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;

public class DDDownloadFileUtils{
	/**
	 * Keys are lowercase extensions with the leading dot, so a lookup only matches text in that
	 * same form.
	 */
	public final static HashMap<String, String> mime_map = new LinkedHashMap<String, String>();

	static {
		mime_map.put(".apk",	"application/vnd.android.package-archive");
		mime_map.put(".avi",	"video/x-msvideo");
		mime_map.put(".doc",	"application/msword");
		mime_map.put(".cpp",	"text/plain");
		mime_map.put(".gif",	"image/gif");
		mime_map.put(".html",	"text/html");
		mime_map.put(".jpeg",	"image/jpeg");
		mime_map.put(".jpg",	"image/jpeg");
		mime_map.put(".js",		"application/x-javascript");
		mime_map.put(".log",	"text/plain");
		mime_map.put(".mp3",	"audio/x-mpeg");
		mime_map.put(".mp4",	"video/mp4");
		mime_map.put(".ogg",	"audio/ogg");
		mime_map.put(".pdf",	"application/pdf");
		mime_map.put(".png",	"image/png");
		mime_map.put(".pps",	"application/vnd.ms-powerpoint");
		mime_map.put(".ppt",	"application/vnd.ms-powerpoint");
		mime_map.put(".rar",	"application/x-rar-compressed");
		mime_map.put(".rmvb",	"audio/x-pn-realaudio");
		mime_map.put(".txt",	"text/plain");
		mime_map.put(".wav",	"audio/x-wav");
		mime_map.put(".wma",	"audio/x-ms-wma");
		mime_map.put(".wmv",	"audio/x-ms-wmv");
		mime_map.put(".xml",	"text/plain");
		mime_map.put(".zip",	"application/zip");
	}
	
	//获取文件类型
	private static String getMIMEType(File f) {
		String type = "*/*";
		String fName = f.getName();
		// 获取后缀名前的分隔符"."在fName中的位置。
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		/* 获取文件的后缀名 */
		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (TextUtils.isEmpty(end)) {
			return type;
		}
		// 在MIME和文件类型的匹配表中找到对应的MIME类型。
		if (mime_map.containsKey(end)) {
			type = mime_map.get(end);
		}
		return type;
	}

	public static void openFile(Context mContext, File f){
		//取得文件类型
		String mimeType = getMIMEType(f);
	    Intent newIntent = new Intent();
	    //在新任务中启动
	    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    newIntent.setAction(android.content.Intent.ACTION_VIEW);
	    //设置数据与文件类型
	    newIntent.setDataAndType(Uri.fromFile(f), mimeType);
        // 跳转
	    mContext.startActivity(newIntent);
	}

	/**
	 * The trailing slash lets callers append a file name directly.
	 */
	private final static String DEFAULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/alsavo/download/";
	
	//获取存储路径
	public static String getSaveFilePath(){
		return DEFAULT_PATH;
	}
	
	//获取文件名称
	public static String getSaveFileName(String fileName){  
		// The result is fileName, then 17 digits from year down to milliseconds, then four random
		// letters or digits, so names made in the same millisecond still usually differ. A null
		// fileName makes the StringBuilder constructor throw NullPointerException.
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());

		return  new StringBuilder(fileName)
		.append(format.format(new Date()))
		.append(DDDownloadFileUtils.getRandomCharAndNum(4))
		.toString();
	}  
	
	// 生成 length 长度的，包含字符和数字的混合字符串
	public static String getRandomCharAndNum(int lenghth) {  
		StringBuilder buffer = new StringBuilder();  
	    Random random = new Random();
	    // Each position is a coin flip between a lowercase letter (97 is 'a', plus 0 to 25) and a
	    // single digit. A length of 0 or less returns an empty string.
	    for (int i = 0; i < lenghth; i++) {    
	        if (random.nextBoolean())
	        	buffer.append((char)(random.nextInt(26)+97));  
	    	else
	    		buffer.append(random.nextInt(10));
	    }    
	    return buffer.toString();  
	}
	
	//获取下载状态名称
	public static String getStatusName(Context context, int state){
		// Any state other than the five tested here, such as DOWNLOAD_STATE_DOWNLOADING, falls
		// through to an empty string.
		return  state == DDDownloadBean.DOWNLOAD_STATE_PAUSE ? context.getResources().getString(R.string.status_pause) : 
			    state == DDDownloadBean.DOWNLOAD_STATE_WAITING ? context.getResources().getString(R.string.status_prepare) : 
				state == DDDownloadBean.DOWNLOAD_STATE_COMPLETE ? context.getResources().getString(R.string.status_finish) : 
				state == DDDownloadBean.DOWNLOAD_STATE_FAIL ? context.getResources().getString(R.string.status_fail) :
				state == DDDownloadBean.DOWNLOAD_STATE_PAUSE_BY_NETWORK_CHANDED ? context.getResources().getString(R.string.status_pause_by_network_changed) : "";
	}
}
