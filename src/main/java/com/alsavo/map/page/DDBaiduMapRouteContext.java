/*
 * Opens the map page in walking route mode. It picks the route page class unless a non-empty
 * module_id marks a templated page, and it always sets map_mode to route and route_mode to walk,
 * whatever arguments came in.
 */
package com.alsavo.map.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.map.utils.DDLocationUtils;

public class DDBaiduMapRouteContext extends DDPageUriContext {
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
		if (arguments.containsKey("module_id")) {
			String moduleId = arguments.getString("module_id");
			if (!TextUtils.isEmpty(moduleId)) {
				isCustomPage = true;
			} else {
				isCustomPage = false;
			}
		}
		if (!isCustomPage) {
			arguments.putString("__page_class__", "com.alsavo.map.page.DDPageBaiduRoute");
		}
		arguments.putString("map_mode", "route");
		arguments.putString("route_mode", DDLocationUtils.ROUTE_MODE.WALK.getMode());
		return arguments;
	}
}
