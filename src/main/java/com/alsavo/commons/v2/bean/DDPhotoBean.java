/*
 * Photo entry built either empty or as a field-by-field copy of a v3 DDImage.
 */
package com.alsavo.commons.v2.bean;

import com.alsavo.commons.bean.DDImage;

/**
 * 图集中的一张图片
 */
public class DDPhotoBean extends DDImage {

	public DDPhotoBean() {
		super();
	}

	public DDPhotoBean(com.alsavo.commons.v3.attribute.DDImage image) {
		super();
		if (image != null) {
			// A null image leaves every field at its default.
			cloneFrom(image);
		}
	}

	/**
	 * Field references are assigned directly. repeat is not among them and keeps its default
	 * false.
	 */
	private void cloneFrom(com.alsavo.commons.v3.attribute.DDImage image) {
		id = image.id;
		host = image.host;
		dir = image.dir;
		filepath = image.filepath;
		filename = image.filename;
		width = image.width;
		height = image.height;
		source = image.source;
		title = image.title;
		content = image.content;
		this.image = image.image;
		imageUrl = image.imageUrl;
	}
}
