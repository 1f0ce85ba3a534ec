/*
 * Holds one shared registry that maps a tag to a SelectorCallback, so a picker screen can hand its
 * chosen image paths back to whoever registered under that tag. A caller registers with
 * addCallback, callback delivers the result, and clear drops the entry, which stays registered
 * until then.
 */
package com.alsavo.baseui.picpicker;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:图片选择方法的回调
 */
public class DDImageCallbackManager {

	private static DDImageCallbackManager	mCallbackManager;
	/**
	 * Keyed by tag; a second addCallback with the same tag replaces the earlier callback.
	 */
	private Map<String, SelectorCallback>	mCallbackMap	= new HashMap<String, SelectorCallback>();

	private DDImageCallbackManager() {
	}

	/**
	 * Creates the instance on first call and returns that same instance on every later call.
	 */
	public static DDImageCallbackManager get() {
		if (mCallbackManager == null) {
			mCallbackManager = new DDImageCallbackManager();
		}
		return mCallbackManager;
	}

	/**
	 * 增加回调
	 *
	 * @param tag
	 *            回调标签(必须唯一)
	 * @param callback
	 */
	public void addCallback(String tag, SelectorCallback callback) {
		// An empty or null tag, or a null callback, is ignored without any error.
		if (!TextUtils.isEmpty(tag) && callback != null) {
			mCallbackMap.put(tag, callback);
		}
	}

	/**
	 * 回调
	 *
	 * @param tag
	 *            回调标签(必须唯一)
	 * @param imageList
	 *            原图路径
	 */
	public void callback(String tag, List<String> imageList) {
		// An unknown or empty tag does nothing, and delivering a result does not remove the
		// callback.
		if (!TextUtils.isEmpty(tag) && mCallbackMap.containsKey(tag)) {
			SelectorCallback callback = mCallbackMap.get(tag);
			if (callback != null) {
				callback.onSuccess(imageList);
			}
		}
	}

	/**
	 * 删除回调
	 *
	 * @param tag
	 *            回调标签(必须唯一)
	 */
	public void clear(String tag) {
		if (!TextUtils.isEmpty(tag) && mCallbackMap.containsKey(tag)) {
			mCallbackMap.remove(tag);
		}
	}

	public interface SelectorCallback {

		void onSuccess(List<String> imageList);
	}
}
