/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener, written for the callers of
 * Platform: told how a platform action (e.g. Platform.ACTION_SHARE) ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
