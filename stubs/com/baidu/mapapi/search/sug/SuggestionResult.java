/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult, written from its callers:
 * the places found for a keyword (name, city, district, point).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> suggestions;

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    SuggestionResult(List<SuggestionInfo> suggestions, ERRORNO error) {
        this.suggestions = suggestions;
        this.error = error;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
