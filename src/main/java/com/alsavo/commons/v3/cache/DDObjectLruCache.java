/*
 * Wraps an android LruCache whose misses are filled by a callback; a null result is returned
 * without caching, so the next lookup asks again.
 */
package com.alsavo.commons.v3.cache;

import android.util.LruCache;

public class DDObjectLruCache<K,V> {
	private LruCache<K, V> mCacheLru;
	
	public DDObjectLruCache(int maxSize){
		mCacheLru = new LruCache<K,V>(maxSize);
	}

	public V getValue(K key,OnNewValueCallback<V> callback){
		V value = mCacheLru.get(key);
		if(value == null && callback != null){
			value = callback.onNewValue();
			if(value != null)
				mCacheLru.put(key, value);
		}
		return value;
	}
	
	public void clear(K key){
		mCacheLru.remove(key);
	}
}
