/*
 * Turns an opened URI into an EventBus message. The data_id query parameter, the module_id from
 * the parsed parameter map and the caller's callback go into a plain HashMap, which is posted on
 * the default bus; openUri itself always returns null.
 */
package com.alsavo.pathbutton.context;

import android.net.Uri;

import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DDPathMenuContext implements DDUriContext {

	private static final String TAG = "DDPathMenuContext";

	@Override
	public Object openUri(DDContext context, Uri uri,
			final DDUriCallback callback, Object opt) {
		String data_id = uri.getQueryParameter("data_id");

		Map<String, Object> extra = DDUriParser.getParamsMap(uri);
		navigatorEvent(data_id, extra, callback);

		return null;
	}

	private void navigatorEvent(String data_id, Map<String, Object> extra,
			DDUriCallback callBack) {
		String module_id = "";
		if (extra != null && !extra.isEmpty()) {
			// Throws ClassCastException if module_id is not a String; a non-empty map without the
			// key yields null, not "".
			module_id = (String) extra.get("module_id");
		}
		HashMap<String, Object> opt = new HashMap<String, Object>();
		opt.put("data_id", data_id);
		opt.put("module_id", module_id);
		opt.put("callBack", callBack);

		EventBus.getDefault().post(opt);
	}
}
