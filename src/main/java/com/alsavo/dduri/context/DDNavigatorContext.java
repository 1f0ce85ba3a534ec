/*
 * Turns a navigator URI into an EventBus event: the data_id query parameter, the module_id from
 * the parsed parameters and the callback are packed into a HashMap and posted on the default bus.
 */
package com.alsavo.dduri.context;

import android.net.Uri;

import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DDNavigatorContext implements DDUriContext {
	private static final String TAG = DDNavigatorContext.class.getSimpleName();
	@Override
	public Object openUri(DDContext context, Uri url, DDUriCallback callback, Object opt) {
		String dataId = url.getQueryParameter("data_id");

		navigatorEvent(dataId, DDUriParser.getParamsMap(url), callback);
		return null;
	}

	/**
	 * 通过EventBus发送导航事件
	 * @param eventId
	 *            数据id
	 * @param extra
	 *            扩展字段
	 * @param callBack
	 *            回调
	 */
	private static void navigatorEvent(String eventId, Map<String, Object> extra, DDUriCallback callBack) {
		String module_id = "";
		// module_id stays empty when the map is null or empty, but becomes null when a non-empty
		// map lacks the key.
		if (extra != null && !extra.isEmpty()) {
			module_id = (String) extra.get("module_id");
		}
		HashMap<String, Object> opt = new HashMap<String, Object>();
		opt.put("data_id", eventId);
		opt.put("module_id", module_id);
		opt.put("callBack", callBack);
		// The callback is not invoked here; it travels in the map to whichever subscriber handles
		// the event.
		EventBus.getDefault().post(opt);
	}

}
