/*
 * Callers must call prepareRepoData before any showSearchResult.
 */
package com.alsavo.imwidget.search;

import android.support.v7.widget.RecyclerView;

/**
 * 搜索页的数据源：先载入待搜索的数据，再按关键字把结果显示到自己的 Adapter 中。
 */
interface SearchRepo {

    void prepareRepoData();

    RecyclerView.Adapter getResultAdapter();

    void showSearchResult(String keyword);
}
