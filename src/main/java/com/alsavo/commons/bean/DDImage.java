/*
 * Subclass adding only the two constructors, passed straight to the parent.
 */
package com.alsavo.commons.bean;

/**
 * 后台数据中的图片对象，与配置中的 com.alsavo.commons.v3.attribute.DDImage 是同一物
 */
public class DDImage extends com.alsavo.commons.v3.attribute.DDImage {

	public DDImage() {
		super();
	}

	public DDImage(String url) {
		super(url);
	}
}
