/*
 * Lazily created singleton that routes a list of DDInputReferenceBean results to the callback
 * registered under a string key; null or empty keys are ignored by every method, and an unknown
 * key makes callback and clear return without effect.
 */
package com.alsavo.component.widget.input.manager;

import android.text.TextUtils;

import com.alsavo.component.widget.input.bean.DDInputReferenceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDReferenceCallbackManager {

	public interface Callback {
		void onSuccess(List<DDInputReferenceBean> referenceBeanList);
	}

	private static DDReferenceCallbackManager mCallbackManager;
	private Map<String, Callback> mCallbackMap = new HashMap<>();

	private DDReferenceCallbackManager() {
	}

	public static DDReferenceCallbackManager get() {
		if (mCallbackManager == null) {
			mCallbackManager = new DDReferenceCallbackManager();
		}
		return mCallbackManager;
	}

	public void addCallback(String key, Callback callback) {
		if (TextUtils.isEmpty(key) || callback == null) {
			return;
		}

		// Registering again with the same key overwrites the previous callback.
		mCallbackMap.put(key, callback);
	}

	public void callback(String key, List<DDInputReferenceBean> referenceBeanList) {
		if (TextUtils.isEmpty(key) || !mCallbackMap.containsKey(key)) {
			return;
		}

		Callback callback = mCallbackMap.get(key);
		if (callback != null) {
			// The list is passed as given, and the entry remains registered after delivery.
			callback.onSuccess(referenceBeanList);
		}
	}

	public void clear(String key) {
		if (TextUtils.isEmpty(key) || !mCallbackMap.containsKey(key)) {
			return;
		}

		mCallbackMap.remove(key);
	}
}
