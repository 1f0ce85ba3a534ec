/*
 * Gson model for the search pages' configuration, with one DDViewConfig per part. The four
 * annotated fields accept snake_case or camelCase keys, while column has no annotation and maps
 * only from the key column; each field stays null when its key is missing.
 */
package com.alsavo.search.config;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.config.DDConfigPage;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索页（入口页与结果页）配置。各子项为视图 id，由 DDConfigFactory 解析成对应的配置类：
 * search_bar → DDSearchBarConfig，search_record → DDSearchRecordBarConfig，
 * search_place_holder → DDSearchPlaceHolderConfig，search_hot → DDSearchHotTagBarConfig，
 * column → DDConfigCmpSearchTabNode（结果页分栏）。
 */
public class DDConfigPageSearch extends DDConfigPage {

    @SerializedName(value = "search_bar", alternate = "searchBar")
    public DDViewConfig search_bar;

    @SerializedName(value = "search_record", alternate = "searchRecord")
    public DDViewConfig search_record;

    @SerializedName(value = "search_place_holder", alternate = "searchPlaceHolder")
    public DDViewConfig search_place_holder;

    @SerializedName(value = "search_hot", alternate = "searchHot")
    public DDViewConfig search_hot;

    public DDViewConfig column;
}
