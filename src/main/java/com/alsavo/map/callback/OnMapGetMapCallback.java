/*
 * Delivers a ready DDMapViewHolder, such as the Baidu one, or a DDException.
 */
package com.alsavo.map.callback;

import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.map.viewholder.DDMapViewHolder;

/**
 * 获取地图视图的回调（需加入地图模块）
 */
public interface OnMapGetMapCallback {
    void onSuccess(DDMapViewHolder viewHolder);

    void onFail(DDException e);
}
