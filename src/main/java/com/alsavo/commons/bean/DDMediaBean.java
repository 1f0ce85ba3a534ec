/*
 * Fields are public and unchecked; duration is held as a String.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * 音视频数据：标题、作者、时长（毫秒）、m3u8 地址与索引图
 */
public class DDMediaBean implements Serializable {
	public String title;
	public String author;
	public String duration;
	public String m3u8;
	public DDImage indexpic;
}
