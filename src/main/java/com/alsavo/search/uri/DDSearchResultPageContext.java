/*
 * Opens the search result page, either as an activity or as a fragment returned to the caller.
 * openUri finds the search container page id in the global page config and stores it in the search
 * shared preferences, together with a keyword taken from opt. When the URI's __is_fragment__ query
 * flag is false or absent, it launches the private module activity with the URI string as an
 * extra, plus opt when opt is serializable, and returns true. Otherwise it builds a page container
 * fragment whose arguments are read back from the stored preferences. A null URI returns false.
 */
package com.alsavo.search.uri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.search.DDSearchSharePreference;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DDSearchResultPageContext implements DDUriContext {

	public DDSearchResultPageContext() {
	}

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {

		if (uri != null) {
			String containerId = "";
			String keyWord = "";
			Map<String, DDModuleConfig> map = DDConfig.mPagesConfig.pages;
			if (map != null && !map.isEmpty()) {
				Set<String> keys = map.keySet();
				Iterator<String> it = keys.iterator();
				String id = null;
				DDModuleConfig config = null;
				while (it.hasNext()) {
					id = it.next();
					config = map.get(id);
					// The search context opens the first match, but this loop keeps overwriting
					// containerId, so the last matching page in iteration order is used.
					if (config != null && !TextUtils.isEmpty(config.uri) && config.uri.startsWith("alsavo://search_container")) {
						containerId = config.id;
					}
				}
			}

			if (opt != null) {
				// opt is cast to String without a type check, so a non-null opt of any other type
				// throws ClassCastException here.
				keyWord = (String) opt;
			}

			// Empty values are not saved, so the preferences keep the id and keyword from the
			// previous call; the fragment branch below reads those stored values, not the locals.
			if (!TextUtils.isEmpty(containerId)) {
				DDSearchSharePreference.getSp().saveViewId(containerId);
			}
			if (!TextUtils.isEmpty(keyWord)) {
				DDSearchSharePreference.getSp().saveKeyWord(keyWord);
			}
			DDPageContainer fragment = null;
			Intent intent = null;
			boolean isFragment = uri.getBooleanQueryParameter("__is_fragment__", false);
			if (!isFragment) {
				intent = new Intent();
				intent.putExtra("__uri__", uri.toString());
				if (opt != null && opt instanceof Serializable) {
					intent.putExtra("__option__", (Serializable) opt);
				}
				DDController.goToPrivateActivity(context.mContext, intent, "module_activity");
			} else {
				fragment = new DDPageContainer();
				Bundle b = new Bundle();
				b.putString("module_id", DDSearchSharePreference.getSp().getViewId());
				b.putString("__page_name__", "search_container");
				b.putString("opt", DDSearchSharePreference.getSp().getKeyWord());
				b.putString("__page_class__", "com.alsavo.search.page.DDPageSearchResult");
				fragment.setArguments(b);
				return fragment;
			}
			return true;
		}
		return false;
	}

}
