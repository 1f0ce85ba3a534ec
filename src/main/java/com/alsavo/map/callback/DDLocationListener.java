/*
 * Delivers a DDLocationInfo on success or a message on failure.
 */
package com.alsavo.map.callback;

import com.alsavo.map.bean.DDLocationInfo;

/**
 * 定位结果回调
 */
public interface DDLocationListener {
    void onGetLocation(DDLocationInfo info);

    void onLocationFail(String msg);
}
