/*
 * Stores the raw image size and image gap for a multi-image component. Setters keep the values as
 * given, and getters return them passed through the base class's getRealSize, so callers read the
 * converted values rather than the stored ones.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.config.DDComponentStyleBase;

public class DDCountMultiImagesStyle extends DDComponentStyleBase{
	
	private int image_size;
	private int image_space;
	
	public void setImageSize(int image_size) {
		this.image_size = image_size;
	}
	
	public void setImageSpace(int image_space) {
		this.image_space = image_space;
	}
	
	public int getImageSize() {
		return getRealSize(image_size);
	}
	
	public int getImageSpace() {
		return getRealSize(image_space);
	}
}
