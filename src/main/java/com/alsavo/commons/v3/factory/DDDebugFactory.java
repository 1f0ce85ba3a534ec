/*
 * Loads view configs the same way as DDConfigFactory, sharing its cache and getStyleConfig, but
 * reads the raw file as plain JSON without the DDSafeUtil.dd step. There is no try/catch, so
 * errors during reading or parsing reach the caller instead of yielding null.
 */
package com.alsavo.commons.v3.factory;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.base.utils.DDStreamUtil;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import java.util.TreeMap;

public class DDDebugFactory extends DDConfigFactory{
	
	@Override
	public DDViewConfig getViewConfig(Context context, String viewId) {
		DDViewConfig mViewConfig = null;
		if (viewConfigMap.containsKey(viewId)) {
			mViewConfig = viewConfigMap.get(viewId);
			if (mViewConfig != null) {
				return mViewConfig;
			}
		}
		int id = context.getResources().getIdentifier(viewId, "raw",context.getPackageName());
		if (id != 0) {
			String s = DDStreamUtil.readStream(context.getResources().openRawResource(id));
			if (!TextUtils.isEmpty(s)) {
				TreeMap<String, Object> map = (TreeMap<String, Object>) DDJsonUtils.parseBean(s, treeMapType);
				mViewConfig = getStyleConfig(viewId, map);
			}
		}
		return mViewConfig;
	}
}
