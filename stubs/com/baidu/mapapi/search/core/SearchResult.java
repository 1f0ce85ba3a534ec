/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.core.SearchResult, written from its callers: the
 * outcome of a search, NO_ERROR or why not.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR, PERMISSION_UNFINISHED
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
