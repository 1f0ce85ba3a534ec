/*
 * Starts a location request for the given Context and reports through the RongIM location
 * callback.
 */
package com.alsavo.imbase.helper;

import android.content.Context;

import io.rong.imkit.RongIM;

/** 提供定位信息 **/
public interface DDIMLocationPvHelper extends DDIMHelper {
    void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback);
}
