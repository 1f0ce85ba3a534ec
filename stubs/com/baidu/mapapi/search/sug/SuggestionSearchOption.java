/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption, written from its
 * callers: the keyword, and the point near which places come first.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String keyword;
    LatLng location;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
