/*
 * A lazily created, process-wide registry that maps a tag to one SelectorCallback. Callers
 * register a callback with addCallback, and InputMediaActivity delivers a path through callback
 * and then calls clear. An empty tag or a null callback is ignored. A later registration under the
 * same tag replaces the earlier one.
 */
package com.alsavo.widget.mediainputbase;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容丰富设备返回处理.
 *
 */
public class MediaSelectorCallback {

    private static MediaSelectorCallback callback;

    public static MediaSelectorCallback get() {
        if (callback == null) {
            callback = new MediaSelectorCallback();
        }
        return callback;
    }

    public interface SelectorCallback {
        public void onSuccess(String path);
    }

    /**
     * Holds one callback per tag; an entry stays until clear removes it.
     */
    private Map<String, SelectorCallback> maps = new HashMap<>();

    private MediaSelectorCallback() {

    }

    public void addCallback(String mTag, SelectorCallback callback) {
        if (TextUtils.isEmpty(mTag)) {
            return;
        }
        if (callback == null) {
            return;
        }
        maps.put(mTag, callback);
    }

    /**
     * A missing or empty tag delivers nothing and does not report an error.
     */
    public void callback(String mTag, String path) {
        if (TextUtils.isEmpty(mTag)) {
            return;
        }
        if (!maps.containsKey(mTag)) {
            return;
        }
        SelectorCallback mCallback = maps.get(mTag);
        if (mCallback != null) {
            mCallback.onSuccess(path);
        }
    }

    public void clear(String mTag) {
        if (!TextUtils.isEmpty(mTag) && maps.containsKey(mTag)) {
            maps.remove(mTag);
        }
    }
}
