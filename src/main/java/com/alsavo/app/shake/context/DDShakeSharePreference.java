/*
 * Provides one lazily created preference store named "dd-shake", where DDShakeController caches
 * the shake configuration JSON under the key "shake".
 */
package com.alsavo.app.shake.context;

import com.alsavo.base.context.DDSharePreference;

/**
 * 摇一摇的preference存取类
 */
public class DDShakeSharePreference extends DDSharePreference {

	public static DDShakeSharePreference sharePreference;

	public DDShakeSharePreference() {
		NAME = "dd-shake";
	}

	public static DDShakeSharePreference getSp() {
		if (sharePreference == null) {
			sharePreference = new DDShakeSharePreference();
		}
		return sharePreference;
	}
}
