/*
 * One method returning a RecycledViewPool for a given component config id.
 */
package com.alsavo.baseui.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 为同一配置的可展开组件提供共用的 RecycledViewPool。
 */
public interface RecyclerPoolProvider {
    RecyclerView.RecycledViewPool provideGlobalPoolForExpandCmp(String cmpId);
}
