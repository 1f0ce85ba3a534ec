/*
 * Shows a map on which the user picks a place and reports it back to the caller's callback.
 * Building the screen waits until DDMap.getMap returns a map holder. After that, device location
 * is requested, and the first fix centers the map and reverse-geocodes it. Lifting a finger after
 * touching the map reverse-geocodes the screen center. A pick from the search popup also triggers
 * a lookup. Each geocode result picks a POI, stores it in mValuePoiInfo and refreshes the nearby
 * list. The complete menu sends that POI through LocatorSelectorCallbackManager under the intent's
 * tag and closes. The flags isTouch, isFirstLoc and isRestLoc decide which events start a lookup
 * and which labels change.
 */
package com.alsavo.widget.locator.ui.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.emuns.DDMapType;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDLatLngBean;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.bean.DDMapStatusBean;
import com.alsavo.map.bean.DDMyLocationDataBean;
import com.alsavo.map.bean.DDPoiInfoBean;
import com.alsavo.map.bean.DDReverseGeoCodeResultBean;
import com.alsavo.map.callback.DDLocationListener;
import com.alsavo.map.callback.OnMapGetMapCallback;
import com.alsavo.map.callback.OnMapStatusChangeCallback;
import com.alsavo.map.callback.OnMapTouchCallback;
import com.alsavo.map.viewholder.DDMapViewHolder;
import com.alsavo.widget.locator.R;
import com.alsavo.widget.locator.callback.OnSearchItemListener;
import com.alsavo.widget.locator.manager.LocatorSelectorCallbackManager;
import com.alsavo.widget.locator.ui.popup.DDInputLocatorSearchPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DDInputLocatorActivity extends Activity implements DDActionBar.OnMenuClickListener, View.OnClickListener, OnSearchItemListener {
    /**
     * Menu ids handled in onMenuClick; initActionBar adds only MID_ACTION_SEND as a menu.
     */
    private final static int MID_ACTION_RETURN = 200;
    private final static int MID_ACTION_SEND = 201;
    private final static String TEXT_COMPLETE = "完成";
    /**
     * In sp units; applied in getRightText.
     */
    private final static float TEXT_SIZE_COMPLETE = 15;
    @InjectByName
    private LinearLayout ll_input_locator_root;
    @InjectByName
    private RelativeLayout rl_input_locator_map_root;
    @InjectByName
    private LinearLayout ll_locator_reset;
    @InjectByName
    private LinearLayout ll_locator_current;
    @InjectByName
    private TextView tv_locator_reset;
    @InjectByName
    private TextView tv_locator_current;
    @InjectByName
    private ProgressBar pb_locator_load_bar;
    private DDActionBar mDDActionBar;
    private DDMapViewHolder mMapViewHolder;

    /**
     * Screen position of the map center, read in initView; searchPoi converts it to coordinates.
     */
    private Point mCenterPoint = null;
    /**
     * Only the first location fix moves the map; later fixes update just the marker and
     * mCurrentLocationLatLng.
     */
    private boolean isFirstLoc = true;
    /**
     * Set true on any map touch and false by animateAndReverse, so onMapStatusChange
     * reverse-geocodes only moves that follow a touch.
     */
    private boolean isTouch = true;// 地图滑动监听
    /**
     * Set by the current-location button; makes the next onReverseSuccess rewrite the
     * current-location label, then reset.
     */
    private boolean isRestLoc = false; // 地图重新定位
    /**
     * Latest device position; while null, the current-location button does nothing.
     */
    private DDLatLngBean mCurrentLocationLatLng;
    /**
     * POIs of the last geocode result; emptied during touch-driven map moves, so the search popup
     * stays closed until the next result.
     */
    private List<DDPoiInfoBean> mNearbyPoiInfoList = new ArrayList<DDPoiInfoBean>();
    private DDInputLocatorSearchPopupWindow mSearchPopupWindow;
    /**
     * Name of the POI picked in the search popup; onReverseSuccess prefers a POI with this exact
     * name, then clears it.
     */
    private String mExpectationLocation;
    private String mTag;
    /**
     * POI sent on completion; null until the first geocode result arrives.
     */
    private DDPoiInfoBean mValuePoiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, listeners and location start only after the map holder is available; see initMap.
        initFirst();
    }

    private void init() {
        initView();
        initListener();
        initData();
    }

    private void initFirst() {
        initMap();
    }

    private void initMap() {
        DDMap.getMap(this, new OnMapGetMapCallback() {
            @Override
            public void onSuccess(DDMapViewHolder viewHolder) {
                mMapViewHolder = viewHolder;
                // init needs mMapViewHolder, so it runs only on success; on failure the screen
                // closes without building views.
                init();
            }

            @Override
            public void onFail(com.alsavo.commons.v3.exception.DDException e) {
                if (e != null) {
                    DDToast.showToast(e.getMessage());
                }
                finish();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dd_activity_input_locator);
        Injection.init(this);
        initActionBar();
        // Index 0 places the map below the other children of the map container.
        rl_input_locator_map_root.addView(mMapViewHolder.getView(), 0);
        mMapViewHolder.setMapType(DDMapType.MAP_TYPE_NORMAL);
        mMapViewHolder.setPadding(new DDMargins(10, 0, 0, 10));
        mMapViewHolder.showZoomControls(false);
        mMapViewHolder.setMapScaling(15);
        // Read after the map view is attached and configured.
        mCenterPoint = mMapViewHolder.getCenterPoint();
    }

    private void initListener() {
        mMapViewHolder.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mMapViewHolder.setOnMapTouchListener(mOnMapTouchCallback);
        ll_locator_reset.setOnClickListener(this);
        ll_locator_current.setOnClickListener(this);
    }

    /**
     * Matches on exact name via TextUtils.equals; a null list or no match gives null.
     */
    private DDPoiInfoBean getExpectationPoiInfo(List<DDPoiInfoBean> poiInfoList) {
        if (poiInfoList != null) {
            for (DDPoiInfoBean poiInfoBean : poiInfoList) {
                if (TextUtils.equals(poiInfoBean.name, mExpectationLocation)) {
                    return poiInfoBean;
                }
            }
        }
        return null;
    }

    private DDPoiInfoBean getZeroPoiInfo(List<DDPoiInfoBean> poiInfoList) {
        if (poiInfoList != null && poiInfoList.size() > 0) {
            return poiInfoList.get(0);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ll_locator_reset.getId()) {
            // 重新定位
            onClickSearch();
        } else if (id == ll_locator_current.getId()) {
            // 当前地址
            onClickCurrent();
        }
    }

    private void onClickCurrent() {
        if (mCurrentLocationLatLng != null) {
            animateAndReverse(mCurrentLocationLatLng);
            isRestLoc = true;
        }
    }

    private void onClickSearch() {
        // The popup opens only when a geocode result has filled the list; it is created once and
        // then reused with the refreshed list.
        if (mNearbyPoiInfoList.size() > 0) {
            if (mSearchPopupWindow == null) {
                mSearchPopupWindow = new DDInputLocatorSearchPopupWindow(this);
                mSearchPopupWindow.setOnSearchItemListener(this);
            }
            mSearchPopupWindow.setNearbyPoiInfoList(mNearbyPoiInfoList);
            mSearchPopupWindow.showAtLocation(ll_locator_reset, Gravity.CENTER, 0, 0);
        }
    }

    private OnMapStatusChangeCallback mMapStatusChangeListener = new OnMapStatusChangeCallback() {
        @Override
        public void onMapStatusChangeStart(DDMapStatusBean mapStatus) {
        }

        @Override
        public void onMapStatusChange(DDMapStatusBean mapStatus) {
            // Reverse-geocodes every status change while isTouch is true, clearing the stale
            // nearby list meanwhile.
            if (isTouch) {
                reverseGeoCode(mapStatus.target);
                mNearbyPoiInfoList.clear();
            }
        }

        @Override
        public void onMapStatusChangeFinish(DDMapStatusBean mapStatus) {
        }
    };
    private OnMapTouchCallback mOnMapTouchCallback = new OnMapTouchCallback() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            isTouch = true;
            // On finger lift, the center point is geocoded via searchPoi.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                searchPoi();
            }
        }
    };
    private DDLocationListener mDDLocationListener = new DDLocationListener() {
        @Override
        public void onGetLocation(DDLocationInfo info) {
            // A null fix is ignored; each non-null fix moves the location marker.
            if (info != null) {
                Double latitude = info.getLatitude();
                Double longitude = info.getLongitude();

                DDMyLocationDataBean locationDataBean = new DDMyLocationDataBean();
                locationDataBean.latitude = latitude;
                locationDataBean.longitude = longitude;
                mMapViewHolder.setMyLocationData(locationDataBean);

                DDLatLngBean currentLatLng = new DDLatLngBean(latitude, longitude);
                // Stored separately from currentLatLng; onClickCurrent later animates to this
                // stored position.
                mCurrentLocationLatLng = new DDLatLngBean(latitude, longitude);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    animateAndReverse(currentLatLng);
                }
            }
        }

        @Override
        public void onLocationFail(String msg) {
            DDToast.showToast(msg);
            // A location failure closes the picker.
            finish();
        }
    };

    private void initData() {
        // Tag the input component put in the intent; needed by handlerSendLocation.
        mTag = getIntent().getStringExtra("tag");
        // 开启定位图层
        mMapViewHolder.setMyLocationEnabled(true);
        DDMap.location(this, mDDLocationListener);
    }

    @SuppressWarnings("deprecation")
    private void initActionBar() {
        mDDActionBar = new DDActionBar(this, null);
        mDDActionBar.setMenuClickListener(this);
        ll_input_locator_root.addView(mDDActionBar, 0);
        try {
            // Any exception here is only printed, leaving a partly configured action bar.
            mDDActionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
            mDDActionBar.setBackgroundDrawable(DDThemeColorUtils.getNavbarBg(this));
            TextView tv_finish = getRightText(TEXT_COMPLETE, mDDActionBar.getTitlColor());
            mDDActionBar.addMenu(MID_ACTION_SEND, tv_finish);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getRightText(String name, int textColor) {
        TextView textView = new TextView(this);
        textView.setText(name);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setSingleLine();
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // 15sp
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_COMPLETE);
        textView.setTextColor(textColor);
        return textView;
    }

    public View getActionView(int drawableId) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(drawableId);
        // 45 by 45 converted units with 10 of padding per side, via DDScreenUtils.toDip.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(10);
        iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MID_ACTION_RETURN:
                finish();
                break;
            case MID_ACTION_SEND:
                // The location is sent before finish; if no geocode result arrived, null is sent,
                // which clears the input's value.
                handlerSendLocation();
                finish();
                break;
            default:
                break;
        }
    }

    private void handlerSendLocation() {
        DDLocationInfo locationInfo = null;
        if (mValuePoiInfo != null) {
            locationInfo = new DDLocationInfo();
            // The POI address, not its name, becomes the address string; coordinates stay unset
            // when the POI has no location.
            locationInfo.setAddStr(mValuePoiInfo.address);
            DDLatLngBean location = mValuePoiInfo.location;
            if (location != null) {
                locationInfo.setLatitude(location.latitude);
                locationInfo.setLongitude(location.longitude);
            }
        }
        // Callback first, then clear, so the registered callback receives the result before its
        // tag is cleared.
        LocatorSelectorCallbackManager.get().callback(mTag, locationInfo);
        LocatorSelectorCallbackManager.get().clear(mTag);
    }

    @Override
    public void onSearch(DDPoiInfoBean poiInfo) {
        if (poiInfo != null) {
            // Stored so the geocode below picks the POI with this name instead of the first one.
            mExpectationLocation = poiInfo.name;
            if (!TextUtils.isEmpty(mExpectationLocation)) {
                tv_locator_reset.setText(getString(R.string.locator_current_reset, mExpectationLocation));
            }
            animateAndReverse(poiInfo.location);
            tv_locator_reset.setText(getString(R.string.locator_current_reset, getString(R.string.locator_selector_location)));
        }
    }

    private void animateAndReverse(DDLatLngBean latLngBean) {
        // Cleared first so the status changes from this animation do not start another geocode.
        isTouch = false;
        mMapViewHolder.animateMapStatus(latLngBean);
        reverseGeoCode(latLngBean);
    }

    private void reverseGeoCode(DDLatLngBean latLngBean) {
        // Each request shows the bar; the callback hides it on success or error unless the
        // activity is finishing.
        showLoading();
        DDMap.reverseGeoCoder(this, latLngBean, mOnReverseUriCallback);
    }

    private DDUriCallback mOnReverseUriCallback = new DDUriCallback() {
        @Override
        public void success(Object data) {
            // Results arriving while the activity is finishing are dropped, including the
            // loading-bar update.
            if (!isFinishing()) {
                hideLoading();
                if (data instanceof DDReverseGeoCodeResultBean) {
                    onReverseSuccess((DDReverseGeoCodeResultBean) data);
                } else {
                    // Data of any other type is reported through error, showing a toast.
                    error(new DDException("获取不到数据"));
                }
            }
        }

        @Override
        public void error(DDException e) {
            if (!isFinishing()) {
                hideLoading();
                e.printStackTrace();
                DDToast.showToast(e.getMessage());
            }
        }
    };

    private void onReverseSuccess(DDReverseGeoCodeResultBean reverseGeoCodeResultBean) {
        List<DDPoiInfoBean> poiList = reverseGeoCodeResultBean.poiInfoBeanList;
        DDPoiInfoBean expectationPoiInfo = getExpectationPoiInfo(poiList);
        // The expected name is used for one result only.
        mExpectationLocation = "";
        DDPoiInfoBean finalPoiInfo;
        if (expectationPoiInfo != null) {
            finalPoiInfo = expectationPoiInfo;
        } else {
            finalPoiInfo = getZeroPoiInfo(poiList);
        }
        // With no POIs, one is built from the geocode's own location and address, so mValuePoiInfo
        // is not left null here.
        if (finalPoiInfo == null) {
            finalPoiInfo = new DDPoiInfoBean();
            finalPoiInfo.location = reverseGeoCodeResultBean.location;
            finalPoiInfo.name = reverseGeoCodeResultBean.address;
            finalPoiInfo.address = reverseGeoCodeResultBean.address;
        }
        final String expectationLocation = finalPoiInfo.name;
        // && binds tighter: the label updates when isRestLoc is set, or when it is blank and a
        // device fix exists. Example: first fix, blank label, flag false, so it updates.
        if (isRestLoc || TextUtils.isEmpty(tv_locator_current.getText().toString().trim()) && mCurrentLocationLatLng != null) {
            tv_locator_current.setText(getString(R.string.locator_current_location, expectationLocation));
            isRestLoc = false;
        }
        tv_locator_reset.setText(getString(R.string.locator_current_reset, expectationLocation));

        mValuePoiInfo = finalPoiInfo;

        // Replaces the list with this result's POIs; an empty or null list keeps the search popup
        // closed.
        mNearbyPoiInfoList.clear();
        if (poiList != null) {
            mNearbyPoiInfoList.addAll(poiList);
        }
    }

    private void searchPoi() {
        if (mCenterPoint != null) {
            // Converts the fixed screen center to map coordinates before the lookup.
            DDLatLngBean currentLatLng = mMapViewHolder.fromScreenLocation(mCenterPoint);
            reverseGeoCode(currentLatLng);
        }
    }

    private void showLoading() {
        pb_locator_load_bar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pb_locator_load_bar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder stays null if getMap failed, so it is checked before use.
        if (mMapViewHolder != null) {
            mMapViewHolder.setMyLocationEnabled(false);
            mMapViewHolder.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view holder.
        mMapViewHolder.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapViewHolder.onPause();
    }
}
