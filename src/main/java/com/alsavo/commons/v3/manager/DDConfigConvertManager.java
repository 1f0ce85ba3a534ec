/*
 * Holds one process-wide LRU cache of converted configuration objects, capped at SIZE_MAX entries,
 * and offers lookup and removal by key. Each lookup passes its key and callback on to
 * DDObjectLruCache.getValue.
 */
package com.alsavo.commons.v3.manager;

import com.alsavo.commons.v3.cache.DDObjectLruCache;
import com.alsavo.commons.v3.cache.OnNewValueCallback;

public class DDConfigConvertManager {
    private DDObjectLruCache<Object, Object> mConfigCache;// 存储转换后的配置

    private DDConfigConvertManager() {
        mConfigCache = new DDObjectLruCache<>(SIZE_MAX);
    }

    public static DDConfigConvertManager get() {

        // The holder class is initialized on the first call to get, which the JVM makes lazy and
        // thread-safe without locking.
        return DDConfigCacheManagerHolder.instance;
    }

    /**
     * 对象转换缓存的最大尺寸
     */
    private static final int SIZE_MAX = 100;

    private static final class DDConfigCacheManagerHolder {
        private static final DDConfigConvertManager instance = new DDConfigConvertManager();
    }

    public Object getConvertConfig(Object key, OnNewValueCallback<Object> callback) {
        return mConfigCache.getValue(key, callback);
    }

    public void clear(Object key) {
        mConfigCache.clear(key);
    }
}
