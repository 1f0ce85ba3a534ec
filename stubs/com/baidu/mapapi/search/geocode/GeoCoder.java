/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (the geocoding server can't be
 * had), written from its callers: reverse geocoding from the gazetteer data file
 * (stubs/res/raw/baidu_gazetteer.txt). The address is that of the nearest place; the result goes to
 * the listener on the main thread, RESULT_NOT_FOUND when there is no point or no place.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false once destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final ReverseGeoCodeResult result;
        Gazetteer.Place place = option == null || option.location == null ? null
                : Gazetteer.nearest(SDKInitializer.getContext(), option.location.latitude, option.location.longitude);
        if (place == null) {
            result = new ReverseGeoCodeResult(option == null ? null : option.location, null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
        } else {
            result = new ReverseGeoCodeResult(option.location, place.address(), SearchResult.ERRORNO.NO_ERROR);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
