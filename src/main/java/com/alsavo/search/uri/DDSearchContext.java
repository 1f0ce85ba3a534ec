/*
 * Routes a search URI to the configured search container page. openUri turns the URI's query into
 * a parameter map and passes it to search. search scans the global page configuration for a page
 * whose uri starts with the search container scheme and opens the first one it finds through the
 * URI controller. tb_style starts the search activity instead, passing it the bar location from
 * opt and the "model" parameter.
 */
package com.alsavo.search.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.commons.bean.DDViewLocationInfo;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;
import com.alsavo.search.ui.tb_like.TBStyleSearchActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DDSearchContext implements DDUriContext {

	private static final String TAG = DDSearchContext.class.getSimpleName();

	public DDSearchContext() {
	}

	@Override
	public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
		Map<String, Object> param = DDUriParser.getParamsMap(uri);
		return search(context, param, callback, opt);
	}

	/**
	 * Returns true whether or not a container page was found, so the result does not tell the
	 * caller if anything was opened; param, callback and opt are not read here.
	 */
	public Object search(DDContext context, Map<String, Object> param, DDUriCallback callback, Object opt) {

		Map<String, DDModuleConfig> map = DDConfig.mPagesConfig.pages;
		if (map != null && !map.isEmpty()) {
			Set<String> keys = map.keySet();
			Iterator<String> it = keys.iterator();
			String id = null;
			String pageUri = null;
			List<String> list = new ArrayList<>();
			while (it.hasNext()) {
				id = it.next();
				DDModuleConfig config = map.get(id);
				// Entries are collected only if they are non-null and have a non-empty uri that
				// starts with the search container scheme; all other pages are skipped.
				if (config != null && !TextUtils.isEmpty(config.uri) && config.uri.startsWith("alsavo://search_container")) {
					list.add(config.uri);
				}
			}
			if (list != null && list.size() > 0) {
				// The first match in the map's iteration order is opened, so if several pages
				// match, the choice depends on that order.
				pageUri = list.get(0);
				DDUriController.openUri(context.mContext, pageUri);
				return true;
			}
		}

		return true;
	}

	public Object tb_style(DDContext context, Map<String, Object> param, DDUriCallback callback, Object opt) {
		// opt: the bar's location (DDSearchViewComponent); the input grows out of it
		TBStyleSearchActivity.move(context.mContext, (DDViewLocationInfo) opt, (String) param.get("model"));
		return true;
	}

}
