package com.alsavo.commons.bean;

import java.io.Serializable;

/**
 * Serializable holder for a video entry's preview image, stream address and title.
 */
public class DDVideoSource implements Serializable {
	public String indexpic;// 索引图
	public String m3u8;// 媒体地址
	public String title;
}
