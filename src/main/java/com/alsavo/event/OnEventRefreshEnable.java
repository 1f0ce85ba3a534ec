/*
 * Callback interface carrying one boolean that switches pull-to-refresh on or off.
 */
package com.alsavo.event;

/**
 * 下拉刷新开关
 */
public interface OnEventRefreshEnable {

    void onRefreshEnable(boolean enable);
}
