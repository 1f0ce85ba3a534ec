/*
 * Overrides the view config lookup of DDConfigFactory but returns the superclass result unchanged,
 * adding no behavior of its own.
 */
package com.alsavo.app.factory;

import android.content.Context;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.factory.DDConfigFactory;

public class DDAndroidConfigFactory extends DDConfigFactory {

	@Override
	public DDViewConfig getViewConfig(Context context, String componentID) {
		DDViewConfig viewConfig = super.getViewConfig(context, componentID);
		return viewConfig;
	}
}
