/*
 * Holds string keys for map and route modes plus one static DDBaiduMapContext: setLocationResult
 * forwards a BDLocation to it and clearLocationData forwards null.
 */
package com.alsavo.map.page.utils;

import com.baidu.location.BDLocation;
import com.alsavo.map.page.DDBaiduMapContext;

public class DDMapPageUtils {

	public static final String MAP_MODE_KEY = "map_mode";

	public static final String MAP_MODE_LOCATION = "location";

	public static final String MAP_MODE_ROUTE = "route";

	public static final String MAP_MODE_SHOW = "show_map";

	public static final String ROUTE_MODE_KEY = "route_mode";

	/**
	 * Only one receiver is held at a time, and a later setLocationContext replaces it; while it is
	 * null both forwarding methods do nothing.
	 */
	private static DDBaiduMapContext locContext;

	public static void setLocationContext(DDBaiduMapContext locationContext) {
		locContext = locationContext;
	}

	public static void setLocationResult(BDLocation location) {
		if (locContext != null) {
			locContext.onLocationCallback(location);
		}
	}

	public static void clearLocationData() {
		if (locContext != null) {
			locContext.onLocationCallback(null);
		}
	}
}
