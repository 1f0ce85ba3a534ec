/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch (the search server can't be
 * had), written from its callers: the gazetteer's places (stubs/res/raw/baidu_gazetteer.txt) whose
 * street, district or city holds the keyword, nearest the option's point first. The result goes to
 * the listener on the main thread, RESULT_NOT_FOUND when nothing matches.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Gazetteer;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false once destroyed or without a keyword. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String keyword = option.keyword.trim();
        List<Gazetteer.Place> found = new ArrayList<>();
        for (Gazetteer.Place place : Gazetteer.places(SDKInitializer.getContext())) {
            if (place.street.contains(keyword) || place.district.contains(keyword) || place.city.contains(keyword)) {
                found.add(place);
            }
        }
        final LatLng near = option.location;
        if (near != null) {
            found.sort((a, b) -> Double.compare(Gazetteer.distance(near.latitude, near.longitude, a.latitude, a.longitude),
                    Gazetteer.distance(near.latitude, near.longitude, b.latitude, b.longitude)));
        }
        List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
        for (Gazetteer.Place place : found) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.street;
            info.city = place.city;
            info.district = place.district;
            info.pt = new LatLng(place.latitude, place.longitude);
            infos.add(info);
        }
        final SuggestionResult result = new SuggestionResult(infos,
                infos.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetSuggestionResult(result);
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
