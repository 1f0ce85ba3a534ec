/*
 * Overrides getViewConfig only to call the base version, so view files still pass through
 * DDSafeUtil.dd.
 */
package com.alsavo.commons.v3.factory;

import android.content.Context;

import com.alsavo.commons.v3.attribute.DDViewConfig;

public class DDReleaseFactory extends DDConfigFactory{
	
	@Override
	public DDViewConfig getViewConfig(Context context, String viewId) {
		return super.getViewConfig(context, viewId);
	}
}
