/*
 * A single no-argument call asks the view to reload its data.
 */
package com.alsavo.callback;

/**
 * 可按当前上下文刷新数据的控件
 */
public interface RefreshableView {

    void refreshData();
}
