/*
 * Shows the page's loaded list items as markers on a Baidu map, with the device location and a
 * tappable info bubble. The constructor starts the data load, and getPageView injects the views
 * and runs initMap, which sets up the overlay manager, default camera, location client and click
 * listeners. The progress, error and success callbacks drive the cover layer, and a successful
 * load redraws every marker from the parser's items. Location results stop the client, drop
 * invalid fixes and recenter the map. Marker taps fill a bubble that is built once. Lifecycle
 * calls are forwarded to the MapView.
 */
package com.alsavo.view.page.mappoi;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.MLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.page.DDPagePresenter;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.utils.DDAarUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.controller.DDViewController;
import com.alsavo.location.DDLocationBaiduUtil;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.mappoi.utils.MarkerOverlayManager;
import com.alsavo.view.page.mappoi.view.DDStyleConfigMapPOI;

/**
 * 百度地图的标注列表-细节定义
 */
public class DDPageMapPOI extends DDPagePresenter implements BDLocationListener {
    /**
     * Static, so every instance shares one client and option; each initLocation call replaces
     * both.
     */
    private static LocationClient mLocationClient = null;
    private static LocationClientOption mOption;
    /**
     * Camera target used by initMap before any location fix arrives.
     */
    private static final double DEFAULT_LATITUDE = 39.908634;
    private static final double DEFAULT_LONGITUDE = 116.397483;
    /**
     * Applied by initMap and again on the first location fix only.
     */
    private static final int MAP_ZOOM_LEVEL = 15;
    /**
     * Last accepted fix, set in setLocationResult; updateMarkersOverlay recenters on it after
     * zooming to the markers.
     */
    private MyLocationData locData;
    /**
     * These three views stay null until Injection.init runs in getPageView.
     */
    @InjectByName
    private DDCoverLayer coverlayer_layout;
    @InjectByName
    private MapView map;
    @InjectByName
    private ImageView btn_location;
    /**
     * Cleared by the first setLocationResult, so later fixes move the map without resetting the
     * zoom.
     */
    private boolean isFirstLocation = true;
    private BaiduMap mBaiduMap;
    private MarkerOverlayManager overlayManager;
    /**
     * Root of the bubble layout; InfoWindow shows this view, while mapInfoPopView is the component
     * inside it that receives data.
     */
    private View infoView;
    private DDViewCmp mapInfoPopView;
    private DDStyleConfigMapPOI itemConfig;

    /**
     * The first configured component is cast to the marker style config, so it must be that type;
     * without the DDMapBaidu module only a toast is shown and nothing loads.
     */
    public DDPageMapPOI(DDViewContext context, DDViewGroup parent, DDConfigPageMapPOI pageConfig) {
        super(context, parent, pageConfig);
        if (DDAarUtils.contains("DDMapBaidu")) {
            loadData(true);
            if (pageConfig != null) {
                itemConfig = (DDStyleConfigMapPOI)pageConfig.components.get(0);
            }
        } else {
            DDToast.showToast(mContext, "未配置地图功能");
        }
    }

    @Override
    protected View getPageView(Context context) {
        // Injection.init must run before any injected field is touched below.
        View root = DDUIApplication.getView(mContext, R.layout.dd_container_mappoi);
        Injection.init(this, root);
        // One listener retries the load from both the failure and the empty cover.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        };
        coverlayer_layout.setProgressBarColor(getThemeColor());
        coverlayer_layout.setFailureClickLisntener(listener);
        coverlayer_layout.setEmptyClickListener(listener);
        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open bubble is hidden before the map recenters on a new fix.
                mBaiduMap.hideInfoWindow();
                requestLocation();
            }
        });
        // Runs after injection because it needs the map view, and it sets mBaiduMap, which the
        // button listener and success rely on.
        initMap();
        return root;
    }

    @Override
    protected void progress() {
        coverlayer_layout.showLoading();
    }

    @Override
    protected void error(NetCode code) {
        // The failure cover appears only when nothing was loaded before, so a failed refresh
        // leaves the existing markers visible.
        if (mPageCmpsParser.getItemCount() == 0) {
            coverlayer_layout.showFailure();
        }
    }

    @Override
    protected void success(boolean isRefresh, DDPageCmpsParser pageCmpsParser) {
        coverlayer_layout.hideAll();
        // With no items only a toast is shown, and the markers already on the map stay.
        if (mPageCmpsParser.getItemCount() == 0) {
            DDToast.showToast(mContext, "暂无信息");
        } else {
            updateMarkersOverlay();
        }
    }

    /**
     * 更新地图上的标注。由于百度地图的Marker是View转化为Bitmap,所以此处每次渲染地图的时候都要重新加载地图看起来无意义，
     * 所以数据错误或者空的时候都不要更新，只有在数据正常的时候更新
     */
    public void updateMarkersOverlay() {
        // Removes the previous overlays so a refresh does not stack duplicate markers.
        mBaiduMap.clear();
        for (int index = 0; index < mPageCmpsParser.getItemCount(); index++) {
            // Each item's component is bound with data so its View can be turned into the marker
            // bitmap.
            DDViewCmp viewCmp = (DDViewCmp)mPageCmpsParser.getViewHolder(mViewContext, this, index);
            if (viewCmp != null) {
                mPageCmpsParser.setData(index, viewCmp);// 绑定数据
            }
            DDComponentBean infoBean = mPageCmpsParser.getDDComponentBean(index);
            // 取出经纬度数据
            String key = mViewContext.getMappingKey("address", itemConfig);
            String address = mViewContext.getValueByKey(key, infoBean.getItem());
            if (viewCmp != null && !TextUtils.isEmpty(address)) {
                // -1 marks a missing coordinate; an item lacking either value is skipped, and a
                // real value of exactly -1 is skipped too. Non-numeric text makes
                // Double.parseDouble throw NumberFormatException, which is not caught here.
                double latitude = -1;
                double longitude = -1;
                String latStr = DDJsonUtils.parseJsonBykey(address, "lat");
                if (!TextUtils.isEmpty(latStr)) {
                    latitude = Double.parseDouble(latStr);
                }
                String lngStr = DDJsonUtils.parseJsonBykey(address, "lng");
                if (!TextUtils.isEmpty(lngStr)) {
                    longitude = Double.parseDouble(lngStr);
                }
                if (latitude == -1 || longitude == -1) {
                    continue;
                }
                LatLng latLng = new LatLng(latitude, longitude);
                Bundle bundle = new Bundle();
                // The bean travels with the marker under "info" so the click handler can read it
                // back.
                bundle.putSerializable("info", infoBean);
                // 批量添加同一类型覆盖物的优化类（相对于每次添加都刷新地图已经做了优化）。
                MarkerOptions overlayOptions = new MarkerOptions().position(latLng)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .icon(BitmapDescriptorFactory.fromView(viewCmp.getView()))
                        .zIndex(5)
                        .extraInfo(bundle);
                // Markers are only queued here; addToMap draws them all at once after the loop.
                overlayManager.addOverlayOption(overlayOptions, viewCmp);
            }
        }
        // 一次性把所有标注都绘制到地图上
        overlayManager.addToMap();
        // 放大到一个合适的范围来显示所有标注
        overlayManager.zoomToSpan();
        // With a fix, the center moves to the device while keeping the zoom chosen by zoomToSpan.
        if (locData != null) {
            LatLng current = new LatLng(locData.latitude, locData.longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(current);
            mBaiduMap.setMapStatus(u);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The BaiduMap is obtained once; a repeat call reuses it but still makes a new overlay
        // manager and location client.
        if (mBaiduMap == null) {
            mBaiduMap = map.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
        // 构造标注覆盖物管理器
        overlayManager = new MarkerOverlayManager(mBaiduMap);
        // 设置初始缩放
        LatLng location = new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(location).zoom(MAP_ZOOM_LEVEL);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 显示我的位置
        initLocation();
        // 设置地图点击监听
        initMapClicker();
    }

    private void initLocation() {
        // The my-location layer is enabled before any location data exists.
        mBaiduMap.setMyLocationEnabled(true);
        mOption = new LocationClientOption();
        // Battery-saving network positioning with GPS off, bd09ll coordinates for the Baidu map
        // and a 5000 ms timeout; address info is requested because onReceiveLocation rejects
        // results with an empty city.
        mOption.setOpenGps(false);
        mOption.setIsNeedAddress(true);
        mOption.setCoorType("bd09ll");
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setTimeOut(5000);
        mLocationClient = new LocationClient(mContext);
        mLocationClient.setLocOption(mOption);
        // 注册位置监听器
        mLocationClient.registerLocationListener(this);
        // 请求定位
        requestLocation();
    }

    private void requestLocation() {
        // onReceiveLocation stops the client after each result, so every call here yields a single
        // fix.
        mLocationClient.start();
    }

    /**
     * 初始化信息窗体，只初始化一次。由于地图InfoWindow只能加载View，所以此处还需要拆分为组件，供设置数据使用
     */
    private void initInfoPop() {
        // Built only once; if the layout lacks info_layout or no bubbleLayout is configured,
        // mapInfoPopView stays null and building is tried again on the next tap.
        if (mapInfoPopView == null) {
            infoView = DDUIApplication.getView(mContext, R.layout.dd_item_mapinfo);
            FrameLayout infoLayout = (FrameLayout)infoView.findViewById(R.id.info_layout);
            if (infoLayout != null && itemConfig.bubbleLayout != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)infoLayout.getLayoutParams();
                if (params == null) {
                    // Fallback when the inflated layout has no params; the width is then set from
                    // config either way.
                    params = new FrameLayout.LayoutParams(itemConfig.getBubbleWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                params.width = itemConfig.getBubbleWidth();
                infoLayout.setLayoutParams(params);
                // 根据组件配置解析组件
                mapInfoPopView = (DDViewCmp)DDViewController.getView(mViewContext, this, itemConfig.bubbleLayout);
                if (mapInfoPopView != null && mapInfoPopView.getView() != null) {
                    infoLayout.addView(mapInfoPopView.getView());
                }
            }
        }
    }

    private void showInfo(LatLng latLng, DDComponentBean componentBean) {
        // 初始化气泡
        initInfoPop();
        if (mapInfoPopView == null) {
            return;
        }
        // 设置气泡的位置
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        // Converting to screen coordinates and back gives the bubble's anchor point.
        Point p = mBaiduMap.getProjection().toScreenLocation(latLng);
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        mapInfoPopView.setData(0, componentBean);
        // Marker size from config, used as the bubble's vertical offset.
        int yoffset = itemConfig.getMarkerSizePre();
        // 气泡向上偏移标注的高度
        InfoWindow mInfoWindow = new InfoWindow(infoView, llInfo, -yoffset);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    private void initMapClicker() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // The overlay manager handles selection first, whether or not bubbles are enabled.
                overlayManager.onMarkerClick(marker);
                if (itemConfig.bubbleEnabled) {
                    DDComponentBean info = (DDComponentBean)marker.getExtraInfo().get("info");
                    showInfo(marker.getPosition(), info);
                }
                // Returning true consumes the tap.
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi poi) {
                // Map POI taps are left unhandled.
                return false;
            }

            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
                // Map taps undo both the bubble and the selection made in onMarkerClick.
                overlayManager.clearSelected();
            }
        });
    }

    // 收到定位结果后设置定位结果 利用定位结果更新地图的状态
    private void setLocationResult(BDLocation bdLocation) {
        // map is null after onDestroy, so a result that arrives late is ignored.
        if (bdLocation == null || map == null) {
            return;
        }
        // 构造定位数据
        locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(100)
                .latitude(bdLocation.getLatitude()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        // 仅首次定位时设置缩放级别
        builder.target(ll);
        if (isFirstLocation) {
            builder.zoom(MAP_ZOOM_LEVEL);
            isFirstLocation = false;
        }
        // Every fix moves the target; only the first fix also sets the zoom.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onDestroy() {
        // Stops the shared location utility as well as this page's own client.
        DDLocationBaiduUtil.stop();// 停止定位
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        // map is nulled after destroy, and setLocationResult checks for that.
        map.onDestroy();
        map = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView must get the page's lifecycle calls.
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping at once makes each start a one-shot request.
        mLocationClient.stop();
        // 无效Location判断
        if (bdLocation == null || TextUtils.isEmpty(bdLocation.getCity()) || bdLocation.getLocType() == 167
                || bdLocation.getLocType() == 63 || bdLocation.getLocType() == 62 || bdLocation.getLocType() == 162
                || bdLocation.getLocType() == 505) {
                MLog.log("定位失败，请查看定位权限");
        } else {
            MLog.log("获取位置-成功:%0", bdLocation.getCity());
            setLocationResult(bdLocation);
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

}
