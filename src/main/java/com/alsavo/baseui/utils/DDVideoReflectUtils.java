/*
 * Posts a DDStopEvent on the default EventBus; the activity is only checked for null and is not
 * passed on.
 */
package com.alsavo.baseui.utils;

import android.app.Activity;

import com.alsavo.baseui.event.DDStopEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面切换时停止正在播放的音视频：发出 {@link DDStopEvent}，播放服务收到后停止。
 */
public class DDVideoReflectUtils {
    public static void releaseAllVideos(Activity activity) {
        if (activity == null) {
            return;
        }
        EventBus.getDefault().post(new DDStopEvent());
    }
}
