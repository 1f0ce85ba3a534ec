/*
 * Ties one Baidu map marker to a ListUiItemMapPOI and uses snapshots of that view as the marker's
 * icons. addToMap places the overlay and, while no normal icon exists, asks the view to load its
 * image and then snapshots it in normal style. showNormalMarker and showCheckedMarker restyle the
 * same shared view, snapshot it once per state and cache the result. The checked flag and the
 * marker reference decide whether a late image callback may still change the icon.
 */
package com.alsavo.view.page.mappoi.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.page.mappoi.view.ListUiItemMapPOI;

public class DDMapMarker {
    private BitmapDescriptor checkedDescriptor;
    private BitmapDescriptor normalDescriptor;
    private MarkerOptions options;
    private ListUiItemMapPOI itemView;
    private Marker marker;
    /**
     * Set by the show methods and read by the image callback, so a load that finishes after
     * selection keeps the checked icon.
     */
    private boolean checked;

    public DDMapMarker(DDViewCmp itemView, MarkerOptions options) {
        if (itemView instanceof ListUiItemMapPOI) {
            this.itemView = (ListUiItemMapPOI) itemView;
        }
        this.options = options;
    }

    public Marker addToMap(BaiduMap baiduMap) {
        marker = (Marker) baiduMap.addOverlay(options);
        if (normalDescriptor == null) {
            // Until this callback runs, the marker shows the icon carried by its MarkerOptions.
            itemView.loadImage(new ListUiItemMapPOI.OnImageLoaded() {
                @Override
                public void onLoaded() {
                    // The view is shared with showCheckedMarker, so it is put back in normal style
                    // before being captured.
                    itemView.setChecked(false);
                    normalDescriptor = BitmapDescriptorFactory.fromView(itemView.getView());
                    if (marker != null && !checked) {
                        marker.setIcon(normalDescriptor);
                    }
                }
            });
        }
        return marker;
    }

    public void removeMap() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * 显示普通状态时的背景（包括图标）
     */
    public void showNormalMarker() {
        if (marker == null) {
            return;
        }
        checked = false;
        BitmapDescriptor descriptor = normalDescriptor;
        if (normalDescriptor == null) {
            itemView.setChecked(false);
            descriptor = BitmapDescriptorFactory.fromView(itemView.getView());
            normalDescriptor = descriptor;
        }
        if (descriptor != null) {
            marker.setIcon(normalDescriptor);
        }
    }

    /**
     * 显示选中状态时的背景（包括图标）
     */
    public void showCheckedMarker() {
        if (marker == null) {
            return;
        }
        checked = true;
        BitmapDescriptor descriptor = checkedDescriptor;
        if (checkedDescriptor == null) {
            itemView.setChecked(true);
            descriptor = BitmapDescriptorFactory.fromView(itemView.getView());
            checkedDescriptor = descriptor;
        }
        if (descriptor != null) {
            marker.setIcon(checkedDescriptor);
        }
    }

    public void onItemClick() {
        itemView.itemOnClick();
    }
}
