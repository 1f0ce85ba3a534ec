/*
 * Looks up a view registration by name through DDViewPropertiesContext and instantiates its
 * viewClass by reflection with DDReflectHelper. The result is kept only if it is a support-library
 * Fragment.
 */
package com.alsavo.commons.v3.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.factory.DDReflectHelper;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;

/**
 * 详情容器：按名称（model_ui，如 "picbrowser"、"nativeContent"）取得登记的容器 Fragment。
 * 名称按视图登记（assets/view/*.json 的 viewName → viewClass）查找。
 */
public class DDComponentController {

	/**
	 * @return 容器 Fragment 的新实例；名称没有登记或登记的类不是 Fragment 时为 null
	 */
	public static Object getContainer(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		DDViewProperties viewProperties = DDViewPropertiesContext.getViewProperties(name);
		// A missing registration or an empty viewClass is logged and gives null.
		if (viewProperties == null || TextUtils.isEmpty(viewProperties.viewClass)) {
			DDLog.e("DDComponentController", "container not registered: " + name);
			return null;
		}
		try {
			Object container = DDReflectHelper.getInstance(viewProperties.viewClass);
			// The return type is Object, so callers cast. Any instantiation exception is printed
			// and also gives null.
			return container instanceof Fragment ? container : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
