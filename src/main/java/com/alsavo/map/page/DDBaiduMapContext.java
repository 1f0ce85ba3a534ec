package com.alsavo.map.page;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.location.DDLocationBaiduUtil;
import com.alsavo.map.page.utils.DDMapPageUtils;

/**
 * URI entry for the map page. It also carries the result of a location request back to the caller.
 */
public class DDBaiduMapContext extends DDPageUriContext {
	private DDUriCallback uriCallback;

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
		// The callback is kept so onLocationCallback can report later. The context is handed to
		// DDMapPageUtils before the page opens.
		this.uriCallback = callback;
		DDMapPageUtils.setLocationContext(this);
		return super.openUri(context, uri, callback, opt);
	}

	@Override
	public String getPageName() {
		return "map_page";
	}

	@Override
	public Bundle getArguments(Bundle arguments) {
		if (arguments == null) {
			arguments = new Bundle();
		}
		// 模板化
		boolean isCustomPage = false;
		// A non-empty module_id marks a custom page, and then no default page class is forced.
		if (arguments.containsKey("module_id")) {
			String moduleId = arguments.getString("module_id");
			if (!TextUtils.isEmpty(moduleId)) {
				isCustomPage = true;
			} else {
				isCustomPage = false;
			}
		}
		if (!isCustomPage) {
			arguments.putString("__page_class__", "com.alsavo.map.page.DDPageBaiduMap");
		}
		String params = arguments.getString("__params__");
		// This is a plain substring test. Any __params__ text containing both words selects
		// show_map, and anything else selects location.
		if (TextUtils.isEmpty(params) || !params.contains("latitude") || !params.contains("longitude")) {
			arguments.putString("map_mode", "location");
		} else {
			arguments.putString("map_mode", "show_map");
		}
		return arguments;
	}

	/**
	 * A null loc reports an error instead of success. Location is stopped in both cases.
	 */
	public void onLocationCallback(BDLocation loc) {
		if (loc != null) {
			if (uriCallback != null) {
				uriCallback.success(DDLocationBaiduUtil.parseLocInfo(loc));
			}
		} else {
			Log.d("DDLocationBaiduContext", "定位失败，loc is null");
			if (uriCallback != null) {
				uriCallback.error(new DDException("定位失败"));
			}
		}
		DDLocationBaiduUtil.stop();
	}
}
