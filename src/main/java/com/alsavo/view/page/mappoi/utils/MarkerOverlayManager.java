/*
 * Keeps one DDMapMarker and its MarkerOptions for each added point, in two lists that share
 * positions, and puts them all on a BaiduMap as one group. Each options bundle carries its list
 * position under "index". onMarkerClick reads that position back to find the DDMapMarker, swap
 * icons between the old and new selection and fire the item's click. currentPoi holds the last
 * selected marker between clicks.
 */
package com.alsavo.view.page.mappoi.utils;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.alsavo.view.DDViewCmp;

import java.util.ArrayList;
import java.util.List;

/**
 * 用以添加，移除覆盖物的管理类
 */
public class MarkerOverlayManager extends OverlayManager {
    private DDMapMarker currentPoi;
    private List<DDMapMarker> markersList = new ArrayList<>();
    private List<OverlayOptions> optionsList = new ArrayList<>();

    public MarkerOverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void addOverlayOption(MarkerOptions options, DDViewCmp viewCmp) {
        DDMapMarker ddMapMarker = new DDMapMarker(viewCmp, options);
        markersList.add(ddMapMarker);
        Bundle bundle = options.getExtraInfo();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Taken before the add, so it equals this entry's position in both lists; the third call
        // stores 2.
        bundle.putInt("index", optionsList.size());
        options.extraInfo(bundle);
        optionsList.add(options);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return optionsList;
    }

    @Override
    public void addToMap() {
        if (mBaiduMap != null) {
            removeFromMap();

            final List<OverlayOptions> overlayOptionList = getOverlayOptions();
            if (overlayOptionList != null) {
                mOverlayOptionList.addAll(getOverlayOptions());
            }

            for (DDMapMarker ddMapMarker : markersList) {
                // Each DDMapMarker adds its own overlay so it keeps the Marker for later icon
                // swaps; the returned Marker is also recorded in the inherited list.
                mOverlayList.add(ddMapMarker.addToMap(mBaiduMap));
            }
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelected() {
        // Only the icon is reset; currentPoi stays set, and the next click calls showNormalMarker
        // on it again.
        if (currentPoi != null) {
            currentPoi.showNormalMarker();
        }
    }

    /**
     * 覆盖物点击事件
     */
    public boolean onMarkerClick(final Marker marker) {
        marker.setToTop();
        Bundle bundle = marker.getExtraInfo();
        int index = bundle.getInt("index", -1);
        // A marker without the tag reads as -1: it leaves the selection unchanged and opens no item.
        if (index > -1) {
            // 其他点恢复成normal图
            if (currentPoi != null) {
                currentPoi.showNormalMarker();
            }
            // 获取当前的marker 并设置成选中状态
            DDMapMarker ddMarker = markersList.get(index);
            ddMarker.showCheckedMarker();
            currentPoi = ddMarker;
            // 触发对应条目的点击
            currentPoi.onItemClick();
        }
        // Returning true for every marker click, tagged or not, reports the click as handled.
        return true;
    }

    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
