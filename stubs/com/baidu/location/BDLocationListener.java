/*
 * Stand-in for Baidu location SDK's com.baidu.location.BDLocationListener, written from its callers: told
 * each fix of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int code);
}
