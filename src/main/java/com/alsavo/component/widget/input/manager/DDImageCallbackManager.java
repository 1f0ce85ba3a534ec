/*
 * Lazily created singleton mapping string keys to image selection callbacks: a caller registers
 * under a key, a later caller delivers the image list by that key, and clear removes it.
 */
package com.alsavo.component.widget.input.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDImageCallbackManager {

	public interface SelectorCallback {
		void onSuccess(List<String> imageList);
	}

	private static DDImageCallbackManager mCallbackManager;
	private Map<String, SelectorCallback> mCallbackMap = new HashMap<>();

	private DDImageCallbackManager() {
	}

	public static DDImageCallbackManager get() {
		if (mCallbackManager == null) {
			mCallbackManager = new DDImageCallbackManager();
		}
		return mCallbackManager;
	}

	public void addCallback(String key, SelectorCallback callback) {
		if (TextUtils.isEmpty(key) || callback == null) {
			return;
		}

		// A second registration under the same key replaces the earlier callback.
		mCallbackMap.put(key, callback);
	}

	public void callback(String key, List<String> imageList) {
		if (TextUtils.isEmpty(key) || !mCallbackMap.containsKey(key)) {
			return;
		}

		SelectorCallback callback = mCallbackMap.get(key);
		if (callback != null) {
			// Delivery does not unregister; the callback stays until clear is called.
			callback.onSuccess(imageList);
		}
	}

	public void clear(String key) {
		if (TextUtils.isEmpty(key) || !mCallbackMap.containsKey(key)) {
			return;
		}

		mCallbackMap.remove(key);
	}
}
