/*
 * Builds route-planning URIs for three external map apps and starts them with startActivity. Each
 * public method picks a travel mode and has a helper build the scheme-specific URI from an
 * optional start and a destination. It then appends the mode parameters and hands the string to
 * that app's launcher. The two-argument overloads leave the start unset, so the map app plans from
 * its own position. A separate helper wraps a coordinate conversion result in a DDLocationInfo.
 */
package com.alsavo.map.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.map.bean.DDLocationInfo;

public class DDLocationUtils {

	/**
	 * Each constant carries the exact type value sent in the qqmap URI, which goToTencentRoute
	 * receives through getMode.
	 */
	public enum ROUTE_MODE {

		DRIVE("drive"), WALK("walk"), BUS("bus"), RIDE("ride");

		private final String value;

		private ROUTE_MODE(String mode) {
			this.value = mode;
		}

		public String getMode() {
			return value;
		}
	}

	// 百度地图驾车路线
	public static void goToBaiduDriveRoute(Context c, DDLocationInfo chartInfo) {
		// Passing null as start leaves out origin, so only the destination goes into the URI.
		goToBaiduDriveRoute(c, null, chartInfo);
	}

	public static void goToBaiduDriveRoute(Context c, DDLocationInfo start,
										   DDLocationInfo chartInfo) {
		StringBuilder builder = getBaiduUriBuilder(start, chartInfo);
		// A null builder means both points were null, and nothing is launched then.
		if (builder != null) {
			builder.append("&mode=driving");
			goToBaiduRoute(c, builder.toString());
		}
	}

	// 百度地图自行车路线
	public static void goToBaiduBikeRoute(Context c, DDLocationInfo chartInfo) {
		goToBaiduBikeRoute(c, null, chartInfo);
	}

	public static void goToBaiduBikeRoute(Context c, DDLocationInfo start,
										  DDLocationInfo chartInfo) {
		StringBuilder builder = getBaiduUriBuilder(start, chartInfo);
		if (builder != null) {
			builder.append("&mode=riding");
			goToBaiduRoute(c, builder.toString());
		}
	}

	// 百度地图步行路线
	public static void goToBaiduWalkingRoute(Context c, DDLocationInfo chartInfo) {
		goToBaiduWalkingRoute(c, null, chartInfo);
	}

	public static void goToBaiduWalkingRoute(Context c, DDLocationInfo start,
			DDLocationInfo chartInfo) {
		StringBuilder builder = getBaiduUriBuilder(start, chartInfo);
		if (builder != null) {
			builder.append("&mode=walking");
			goToBaiduRoute(c, builder.toString());
		}
	}

	// 百度地图公交路线
	public static void goToBaiduTransitRoute(Context c, DDLocationInfo chartInfo) {
		goToBaiduTransitRoute(c, null, chartInfo);
	}

	public static void goToBaiduTransitRoute(Context c, DDLocationInfo start,
			DDLocationInfo chartInfo) {
		StringBuilder builder = getBaiduUriBuilder(start, chartInfo);
		if (builder != null) {
			builder.append("&mode=transit&sy=3&index=0&target=1");
			goToBaiduRoute(c, builder.toString());
		}
	}

	/**
	 * The Intent carries only the URI as data, so the platform picks the target app from the
	 * baidumap scheme; if no installed activity handles it, startActivity throws
	 * ActivityNotFoundException.
	 */
	private static void goToBaiduRoute(Context c, String uriStr) {
		Intent i = new Intent();
		i.setData(Uri.parse(uriStr));
		c.startActivity(i);
	}

	private static StringBuilder getBaiduUriBuilder(DDLocationInfo start,
			DDLocationInfo end) {
		StringBuilder baiduUriBuilder = new StringBuilder(
				"baidumap://map/direction?");
		boolean isFirst = true;
		if (start != null) {
			String latLngStr = String.valueOf(start.getLatitude()) + ","
					+ String.valueOf(start.getLongitude());
			baiduUriBuilder.append("origin=" + latLngStr);
			isFirst = false;
		}
		if (end != null) {
			// The ampersand is added only when origin was written, so the query never starts with
			// one.
			if (!isFirst) {
				baiduUriBuilder.append("&");
			}
			String latLngStr = String.valueOf(end.getLatitude()) + ","
					+ String.valueOf(end.getLongitude());
			baiduUriBuilder.append("destination=" + latLngStr);
			isFirst = false;
		}
		// If isFirst is still true, no parameter was added, and null tells callers to skip the
		// launch.
		return isFirst ? null : baiduUriBuilder;
	}

	// 高德路线

	// 高德地图驾车路线
	public static void goToGaodeDriveRoute(Context c, DDLocationInfo chartInfo) {
		goToGaodeDriveRoute(c, null, chartInfo);
	}

	public static void goToGaodeDriveRoute(Context c, DDLocationInfo start,
			DDLocationInfo chartInfo) {
		// The check is made here because getGaodeUriBuilder reads end without a null check.
		if (chartInfo != null) {
			StringBuilder builder = getGaodeUriBuilder(start, chartInfo);
			builder.append("&dev=0");
			// The four Gaode methods differ only in the t value appended after dev=0.
			builder.append("&t=0");
			goToGaodeRoute(c, builder.toString());
		}
	}

	// 高德地图自行车路线
	public static void goToGaodeBikeRoute(Context c, DDLocationInfo chartInfo) {
		goToGaodeBikeRoute(c, null, chartInfo);
	}

	public static void goToGaodeBikeRoute(Context c, DDLocationInfo start,
			DDLocationInfo chartInfo) {
		if (chartInfo != null) {
			StringBuilder builder = getGaodeUriBuilder(start, chartInfo);
			builder.append("&dev=0");
			builder.append("&t=3");
			goToGaodeRoute(c, builder.toString());
		}
	}

	// 高德地图步行路线
	public static void goToGaodeWalkingRoute(Context c, DDLocationInfo chartInfo) {
		goToGaodeWalkingRoute(c, null, chartInfo);
	}

	public static void goToGaodeWalkingRoute(Context c, DDLocationInfo start,
			DDLocationInfo chartInfo) {
		if (chartInfo != null) {
			StringBuilder builder = getGaodeUriBuilder(start, chartInfo);
			builder.append("&dev=0");
			builder.append("&t=2");
			goToGaodeRoute(c, builder.toString());
		}
	}

	// 高德地图公交路线
	public static void goToGaodeTransitRoute(Context c, DDLocationInfo chartInfo) {
		goToGaodeTransitRoute(c, null, chartInfo);
	}

	public static void goToGaodeTransitRoute(Context c, DDLocationInfo start,
			DDLocationInfo chartInfo) {
		if (chartInfo != null) {
			StringBuilder builder = getGaodeUriBuilder(start, chartInfo);
			builder.append("&dev=0");
			builder.append("&t=1");
			goToGaodeRoute(c, builder.toString());
		}
	}

	private static StringBuilder getGaodeUriBuilder(DDLocationInfo start,
			DDLocationInfo end) {
		StringBuilder gaodeUriBuilder = new StringBuilder(
				"amapuri://route/plan/?sourceApplication=alsavo");
		if (start != null) {
			gaodeUriBuilder.append("&slat=");
			gaodeUriBuilder.append(start.getLatitude());
			gaodeUriBuilder.append("&slon=");
			gaodeUriBuilder.append(start.getLongitude());
		}
		gaodeUriBuilder.append("&dlat=");
		gaodeUriBuilder.append(end.getLatitude());
		gaodeUriBuilder.append("&dlon=");
		gaodeUriBuilder.append(end.getLongitude());
		return gaodeUriBuilder;
	}

	/**
	 * Unlike the baidumap launcher, this one sets the VIEW action and DEFAULT category explicitly
	 * before starting the activity.
	 */
	private static void goToGaodeRoute(Context c, String uri) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setData(Uri.parse(uri));
		c.startActivity(intent);
	}

	// 腾讯地图路线
	public static void goToTencentDriveRoute(Context c,
			DDLocationInfo locationInfo) {
		goToTencentRoute(c, ROUTE_MODE.DRIVE.getMode(), locationInfo);
	}

	public static void goToTencentWalkingRoute(Context c,
			DDLocationInfo locationInfo) {
		goToTencentRoute(c, ROUTE_MODE.WALK.getMode(), locationInfo);
	}

	public static void goToTencentTransitRoute(Context c,
			DDLocationInfo locationInfo) {
		goToTencentRoute(c, ROUTE_MODE.BUS.getMode(), locationInfo);
	}

	/**
	 * There is no start parameter, so from and fromcoord are always sent empty.
	 */
	private static void goToTencentRoute(Context c, String m,
			DDLocationInfo end) {
		StringBuilder busBuilder = new StringBuilder(
				"qqmap://map/routeplan?type=");
		busBuilder.append(m);
		busBuilder.append("&from=");
		busBuilder.append("");
		busBuilder.append("&fromcoord=");
		// The launch happens only when the destination has a non-empty address string; otherwise
		// the method returns without doing anything. The address is percent-encoded: a walk to "A
		// B" at (30.0,120.0) gives
		// ...type=walk&from=&fromcoord=&to=A%20B&tocoord=30.0,120.0&coord_type=2&policy=0&referer=alsavo.
		if (!TextUtils.isEmpty(end.getAddStr())) {
			busBuilder.append("&to=" + Uri.encode(end.getAddStr()));
			busBuilder.append("&tocoord=" + end.getLatitude());
			busBuilder.append("," + end.getLongitude());
			busBuilder.append("&coord_type=2&policy=0&referer=alsavo");
			Intent busIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(busBuilder.toString()));
			c.startActivity(busIntent);
		}
	}

	/**
	 * Returns null unless the converter yields exactly two values, which are passed to the
	 * DDLocationInfo constructor in the order returned.
	 */
	public static DDLocationInfo bd09_To_Gcj02(double ld, double lt) {
		double[] datas = CoodinateCovertor.bd09_To_Gcj02(ld, lt);
		if (datas != null && datas.length == 2) {
			return new DDLocationInfo(datas[0], datas[1]);
		}
		return null;
	}

}
