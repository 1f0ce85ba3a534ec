/*
 * Receives the outcome of a connection attempt: the user id on success, or a status and message on
 * failure.
 */
package com.alsavo.imbase.helper;

/** 连接结果的回调 **/
public interface DDIMConnectHelper extends DDIMHelper {
    void onConnectedSuccess(String userId);

    void onConnectedFail(int status, String msg);
}
