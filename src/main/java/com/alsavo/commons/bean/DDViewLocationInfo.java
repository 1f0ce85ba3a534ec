package com.alsavo.commons.bean;

import android.graphics.Rect;

/**
 * Wraps a view's screen rectangle; the given Rect is stored as is, not copied.
 */
public class DDViewLocationInfo {
	public final Rect r;

	public DDViewLocationInfo(Rect rect) {
		r = rect;
	}

}
