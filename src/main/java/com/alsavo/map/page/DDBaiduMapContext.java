/*
 * Serves the map uri routes: opening the map page, plus the reverse geocode, distance check, map
 * view and keyword suggestion actions. Each asynchronous action makes its own Baidu search or
 * location object, returns true at once, and later reports once through the callback it was given,
 * releasing that object inside its listener. Opening the page stores the caller's callback and
 * registers this context with DDMapPageUtils, so onLocationCallback can later deliver a located
 * result to that caller.
 */
package com.alsavo.map.page;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.uri.DDPageUriContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.location.DDLocationBaiduUtil;
import com.alsavo.map.bean.DDLatLngBean;
import com.alsavo.map.bean.DDPoiInfoBean;
import com.alsavo.map.bean.DDReverseGeoCodeResultBean;
import com.alsavo.map.page.utils.DDMapPageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DDBaiduMapContext extends DDPageUriContext {
	/**
	 * Last non-null callback passed to openUri; only onLocationCallback reads it.
	 */
	private DDUriCallback uriCallback;

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
		// The callback is kept so onLocationCallback can report later; the page's own open of this
		// uri (no callback) keeps it. The context is handed to DDMapPageUtils before the page opens.
		if (callback != null) this.uriCallback = callback;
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
		// A non-empty module_id marks a templated page, so no page class is forced; an absent or
		// empty module_id falls back to DDPageBaiduMap.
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
		// This is a substring test on the raw params text: if both words appear anywhere the mode
		// is show_map, while null, empty or either word missing gives location mode.
		if (TextUtils.isEmpty(params) || !params.contains("latitude") || !params.contains("longitude")) {
			arguments.putString("map_mode", "location");
		} else {
			arguments.putString("map_mode", "show_map");
		}
		return arguments;
	}

	/**
	 * alsavo://map/geo_coder_reverse?latitude&longitude → DDReverseGeoCodeResultBean (地址，及该处作为兴趣点)
	 */
	public Object geo_coder_reverse(DDContext context, Map<String, Object> param, final DDUriCallback callback, Object opt) {
		// Coordinates are parsed before any SDK work; a missing latitude or longitude becomes the
		// text "null", and Double.parseDouble then throws NumberFormatException to the caller.
		final LatLng point = getLatLng(param);
		SDKInitializer.initialize(context.mContext.getApplicationContext());
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The geocoder serves one request, so it is destroyed on the first reply, whether
				// that reply succeeded or failed.
				geoCoder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					callback.error(new DDException("地理位置反编码失败"));
					return;
				}
				DDReverseGeoCodeResultBean bean = new DDReverseGeoCodeResultBean();
				bean.address = result.getAddress();
				// The bean keeps the queried point rather than a location taken from the result.
				bean.location = new DDLatLngBean(point.latitude, point.longitude);
				// The address also stands in as the single point of interest, with the address
				// text as its name.
				DDPoiInfoBean poi = new DDPoiInfoBean();
				poi.name = result.getAddress();
				poi.address = result.getAddress();
				poi.location = bean.location;
				bean.poiInfoBeanList = new ArrayList<>();
				bean.poiInfoBeanList.add(poi);
				callback.success(bean);
			}
		});
		// The listener is set before this request, and the reply arrives later through it.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		return true;
	}

	/**
	 * alsavo://map/target_location_range?latitude&longitude&distance → Boolean：本机是否在该点的 distance 米之内
	 */
	public Object target_location_range(DDContext context, final Map<String, Object> param, final DDUriCallback callback, Object opt) {
		final LatLng target = getLatLng(param);
		// A fresh client is made for each call, set to bd09ll coordinates, high accuracy and a
		// 5000 ms timeout.
		final LocationClient client = new LocationClient(context.mContext);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setTimeOut(5000);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped and unregistered on the first reply, so each call reports
				// once.
				client.stop();
				client.unRegisterLocationListener(this);
				// A null location is treated as a server error type, so it takes the failure
				// branch.
				int type = location == null ? BDLocation.TypeServerError : location.getLocType();
				if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation && type != BDLocation.TypeOffLineLocation) {
					callback.error(new DDException("定位失败"));
					return;
				}
				// DistanceUtil gives metres and the check is inclusive, e.g. with distance 100 a
				// device 80 m from the target reports true and one 120 m away reports false. The
				// distance param is parsed only here, inside the listener.
				double distance = DistanceUtil.getDistance(target, new LatLng(location.getLatitude(), location.getLongitude()));
				callback.success(distance <= Double.parseDouble(String.valueOf(param.get("distance"))));
			}

			@Override
			public void onConnectHotSpotMessage(String s, int i) {
			}
		});
		client.start();
		return true;
	}

	/**
	 * alsavo://map/get_map → 地图视图 DDMapViewHolder
	 */
	public Object get_map(DDContext context, Map<String, Object> param, DDUriCallback callback, Object opt) {
		// Returned synchronously; the callback is not used.
		return new DDBaiduMapViewHolder(context.mContext);
	}

	/**
	 * alsavo://map/suggestion_search?keyword[&latitude&longitude] → List&lt;DDPoiInfoBean&gt;，靠近该点的在前
	 */
	public Object suggestion_search(DDContext context, Map<String, Object> param, final DDUriCallback callback, Object opt) {
		SDKInitializer.initialize(context.mContext.getApplicationContext());
		final SuggestionSearch search = SuggestionSearch.newInstance();
		search.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult result) {
				search.destroy();
				List<DDPoiInfoBean> list = new ArrayList<>();
				// A null result or a null suggestion list yields an empty list, still reported as
				// success.
				if (result != null && result.getAllSuggestions() != null) {
					for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
						DDPoiInfoBean poi = new DDPoiInfoBean();
						poi.name = info.key;
						// City and district are joined with no separator.
						poi.address = info.city + info.district;
						poi.location = new DDLatLngBean(info.pt.latitude, info.pt.longitude);
						list.add(poi);
					}
				}
				callback.success(list);
			}
		});
		SuggestionSearchOption option = new SuggestionSearchOption().keyword((String) param.get("keyword"));
		if (param.containsKey("latitude") && param.containsKey("longitude")) {
			// The point is added only when both keys are present, and it is parsed like any other,
			// so a non-numeric value throws.
			option.location(getLatLng(param));
		}
		// If the request is refused, the search is destroyed here and an error is reported instead
		// of waiting for the listener.
		if (!search.requestSuggestion(option)) {
			search.destroy();
			callback.error(new DDException("请输入关键字"));
		}
		return true;
	}

	/**
	 * Values go through String.valueOf, so both numbers and numeric strings parse; null or
	 * non-numeric values throw NumberFormatException.
	 */
	private static LatLng getLatLng(Map<String, Object> param) {
		return new LatLng(Double.parseDouble(String.valueOf(param.get("latitude"))),
				Double.parseDouble(String.valueOf(param.get("longitude"))));
	}

	/**
	 * Reports to the callback stored by openUri: parsed location info for a fix, or an error for
	 * null. Nothing is reported when no callback is stored, and the location util is stopped in
	 * every case.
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
