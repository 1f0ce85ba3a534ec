/*
 * Shows a Baidu map page that centres on a passed point or a fallback one, turns the shown point
 * into an address line by reverse geocoding, and in location or route mode locates the device.
 * Arguments read by initDatas drive initMap, which lazily sets up the map, marker icon and
 * geocoder before moving the camera. Device fixes arrive in onReceiveLocation and geocode replies
 * arrive in onGetReverseGeoCodeResult; both redraw the marker and the address text. Fixes are also
 * handed to DDMapPageUtils, and the menu handlers either keep or clear that data on leaving.
 */
package com.alsavo.map.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alsavo.actionbar.DDViewCmpActionBar;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.log.MLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDAarUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.location.DDLocationBaiduUtil;
import com.alsavo.map.page.utils.DDMapPageUtils;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

public class DDPageBaiduMap extends DDPage implements OnGetGeoCoderResultListener, BDLocationListener {
	/**
	 * Fallback centre used when no pair of positive coordinates is passed.
	 */
	protected static final double DEFAULT_LATITUDE = 39.908634;
	protected static final double DEFAULT_LONGITUDE = 116.397483;

	private static final int MENU_SUBMIT = 1000;
	protected MapView mMapView;
	/**
	 * Zoom used both for the first camera move and after each location fix.
	 */
	protected static final int MAP_ZOOM_LEVEL = 15;
	/**
	 * Set by initLocation; requestLocation does nothing until it is true.
	 */
	private boolean isLocationEnabled = false;

	protected LinearLayout locationLayout;
	protected TextView tvAddress;
	protected ImageView btnLocation;
	protected BaiduMap mapManager;
	private BitmapDescriptor bdPoint;

	private GeoCoder geocoder;

	protected View rootView;

	/**
	 * Each page holds its own client and option, created by initLocation.
	 */
	private LocationClient mLocationClient = null;
	private LocationClientOption mOption;
	protected MyLocationData locData;
	protected int themeColor;

	protected String myMapMode;
	/**
	 * A value of -1 marks a coordinate that was not given; any value not above zero leads to the
	 * fallback centre.
	 */
	protected double mDataLat = -1;
	protected double mDataLng = -1;
	protected String mDataAddress;

	public DDPageBaiduMap(DDViewContext cx, DDViewGroup vGroup) {
		this(cx, vGroup, null);
	}

	public DDPageBaiduMap(DDViewContext cx, DDViewGroup vGroup, DDConfigPage c) {
		super(cx, vGroup, c);
		// Map setup runs only when the DDMapBaidu package is present; otherwise the page only
		// shows a toast, and its map fields stay null.
		if (DDAarUtils.contains("DDMapBaidu")) {
			initDatas(cx);
		} else {
			DDToast.showToast(mContext, "未配置地图功能");
		}
	}

	protected void initDatas(DDViewContext cx) {
		// map_mode decides later whether taps move the marker and whether the device is located.
		myMapMode = cx.getStringArgument("map_mode");
		String latStr = cx.getStringArgument("latitude");
		if (!TextUtils.isEmpty(latStr)) {
			mDataLat = Double.parseDouble(latStr);
		}
		String lngStr = cx.getStringArgument("longitude");
		if (!TextUtils.isEmpty(lngStr)) {
			mDataLng = Double.parseDouble(lngStr);
		}
		mDataAddress = cx.getStringArgument("title");
		LatLng location;
		// Both values must be greater than zero: e.g. latitude 31.2 with longitude 121.5 is used,
		// but a latitude of -33.8 falls back to the default centre.
		if (mDataLat > 0 && mDataLng > 0) {
			location = new LatLng(mDataLat, mDataLng);
			initMap(location);
		} else {
			initMap(new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE));
		}
		TextView submit = new TextView(mContext);
		submit.setTextSize(16);
		submit.setTextColor(Color.WHITE);
		submit.setText("确定");
		int padding = DDScreenUtils.toDip(15);
		submit.setPadding(padding, 0, padding, 0);
		// The text view is registered as a custom action bar menu under MENU_SUBMIT, and taps on
		// it come back through onMenuClick.
		addActionBarCustomerMenu(MENU_SUBMIT, submit);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// Submit keeps the stored location data. The back view clears it before closing.
		case MENU_SUBMIT:
			DDLocationBaiduUtil.stop();
			// The isFinishing check avoids finishing an activity that is already closing.
			if (mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
			}
			break;
		case DDViewCmpActionBar.ACTION_BACK_VIEW:
			DDMapPageUtils.clearLocationData();
			DDLocationBaiduUtil.stop();
			if (mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
			}
			break;
		}
	}

	@Override
	protected View getPageView(Context cx) {
		// initMap and the later methods rely on mMapView, btnLocation and tvAddress being set here
		// from the inflated layout.
		rootView = DDApplication.getView(cx, R.layout.baidu_map_layout);
		mMapView = (MapView) rootView.findViewById(R.id.location_map);
		locationLayout = (LinearLayout) rootView.findViewById(R.id.location_layout);
		btnLocation = (ImageView) rootView.findViewById(R.id.btn_location);
		mMapView = (MapView) rootView.findViewById(R.id.location_map);
		tvAddress = (TextView) rootView.findViewById(R.id.location_address);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) locationLayout.getLayoutParams();
		if (params == null) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// The address panel sits below the action bar with an extra gap of
		// DDScreenUtils.toDip(20); missing layout params are replaced by full-width, wrap-content
		// ones.
		params.topMargin = getActionBarHeight() + DDScreenUtils.toDip(20);
		locationLayout.setLayoutParams(params);
		return rootView;
	}

	protected void initMap(LatLng location) {
		// Setup happens once; later calls reuse the same map, icon and geocoder, and geocoder
		// replies come to this page.
		if (mapManager == null) {
			mapManager = mMapView.getMap();
			mapManager.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			bdPoint = BitmapDescriptorFactory.fromResource(R.drawable.dd_map_gcoding);
			geocoder = GeoCoder.newInstance();
			geocoder.setOnGetGeoCodeResultListener(this);
		}
		mMapView.showScaleControl(false);
		if (location != null) {
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(location).zoom(MAP_ZOOM_LEVEL);
			mapManager.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			// Each camera move also starts a reverse geocode, so the address line follows the
			// shown point.
			getAddress(location);
		}
		initMapClickListener();
		// Only location and route modes start device location; show_map only displays the point.
		if (TextUtils.equals(myMapMode, "location") || TextUtils.equals(myMapMode, "route")) {
			initLocation();
		}
	}

	private void initLocation() {
		mapManager.setMyLocationEnabled(true);
		mOption = new LocationClientOption();
		// 不开启GPS定位
		mOption.setOpenGps(false);
		// 设置是否需要地址
		mOption.setIsNeedAddress(true);
		// Uses bd09ll coordinates, high accuracy and a 5000 ms timeout; the requested address lets
		// onReceiveLocation reject a fix that has no city.
		mOption.setCoorType("bd09ll");
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mOption.setTimeOut(5000);
		mLocationClient = new LocationClient(mContext);
		mLocationClient.setLocOption(mOption);
		isLocationEnabled = true;
		btnLocation.setVisibility(View.VISIBLE);
		requestLocation();
	}

	private void requestLocation() {
		if (isLocationEnabled) {
			// The page registers itself before each start; onReceiveLocation stops the client, so
			// each call yields one fix.
			mLocationClient.registerLocationListener(this);
			mLocationClient.start();
		}
	}

	protected void clearMap() {
		mapManager.clear();
	}

	protected void setLocationResult(BDLocation bdLocation) {
		// Skipped when the fix is null or the map view is gone.
		if (bdLocation != null && mMapView != null) {
			// 构造定位数据
			locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
					.direction(100)
					.latitude(bdLocation.getLatitude())
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			// The my-location layer takes the fix radius as its accuracy, with a fixed direction
			// of 100.
			mapManager.setMyLocationData(locData);

			LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll).zoom(MAP_ZOOM_LEVEL);
			mapManager.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			// The camera moves first; then the fix is stored, shown and marked.
			dealReceiveLocation(bdLocation);
		}
	}

	protected void dealReceiveLocation(BDLocation bdLocation) {
		// The fix is stored with DDMapPageUtils; submit keeps it and back clears it.
		DDMapPageUtils.setLocationResult(bdLocation);
		showLocationData(bdLocation.getAddrStr(), true);
		showMarker(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
	}

	private void initMapClickListener() {
		// Picking a point by tapping the map is allowed only in location mode.
		if (TextUtils.equals(myMapMode, "location")) {
			mapManager.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public boolean onMapPoiClick(MapPoi mapPoi) {
					return false;
				}

				@Override
				public void onMapClick(LatLng clickLatLng) {
					showMarker(clickLatLng);
					getAddress(clickLatLng);
				}
			});
		}
		btnLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Overlays and any info window are cleared before locating again.
				clearMap();
				mapManager.hideInfoWindow();
				requestLocation();
			}
		});
	}

	private void showMarker(LatLng clickLatLng) {
		if (clickLatLng != null) {
			MarkerOptions ooA = new MarkerOptions().position(clickLatLng).icon(bdPoint);
			// The map is cleared first, so after this call the new marker is the only overlay.
			clearMap();
			mapManager.addOverlay(ooA);
		}
	}

	private void getAddress(LatLng location) {
		// A grey placeholder shows until onGetReverseGeoCodeResult replaces it.
		showLocationData("正在获取地址", false);
		geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
	}

	private void showLocationData(String data, boolean isSucc) {
		int color = isSucc ? Color.BLACK : Color.GRAY;
		tvAddress.setTextColor(color);
		tvAddress.setText(data);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure only a toast appears, and the grey placeholder text stays.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		} else {
			// On success the marker is redrawn at the result location, the camera jumps there
			// without animation, and the address is shown in black.
			clearMap();
			mapManager.addOverlay(new MarkerOptions().position(result.getLocation()).icon(bdPoint));
			mapManager.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			if (tvAddress != null) {
				showLocationData(result.getAddress(), true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Location updates stop and the my-location layer is turned off before the map view is
		// destroyed; the geocoder is released after that.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
		if (mapManager != null) {
			mapManager.setMyLocationEnabled(false);
		}
		mMapView.onDestroy();
		if (geocoder != null) {
			geocoder.destroy();
		}
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// The client is stopped on every reply, so another fix needs requestLocation again.
		mLocationClient.stop();
		// 定位失败的结果码
		if (bdLocation == null || TextUtils.isEmpty(bdLocation.getCity()) || bdLocation.getLocType() == 167
				|| bdLocation.getLocType() == 63 || bdLocation.getLocType() == 62 || bdLocation.getLocType() == 162
				|| bdLocation.getLocType() == 505) {

			// A null fix, an empty city or any listed type code counts as failure. In that case a
			// grey message is shown and the map is not moved; any other fix goes to
			// setLocationResult.
			MLog.log("定位失败，请查看定位权限");
			showLocationData("定位失败，请查看定位权限", false);
		} else {
			MLog.log("获取位置-成功:%0", bdLocation.getCity());
			setLocationResult(bdLocation);
		}
	}

	@Override
	public void onConnectHotSpotMessage(String message, int code) {
	}
}
