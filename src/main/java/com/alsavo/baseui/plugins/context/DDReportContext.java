/*
 * Handles a URI by reading its type, id and content query parameters and opening the report screen
 * with them plus the fixed last argument "V3-core"; it always returns null.
 */
package com.alsavo.baseui.plugins.context;

import android.net.Uri;

import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.dduri.util.DDUriParser;

import java.util.Map;

/**
 * 投诉
 */
public class DDReportContext implements DDUriContext {

	@Override
	public Object openUri(DDContext dduri, Uri uri, DDUriCallback callback, Object extParams) {
		Map<String, Object> paramsMap = DDUriParser.getParamsMap(uri);
		if (paramsMap != null) {
			// String.valueOf turns a missing parameter into the text "null" rather than a null
			// reference.
			String type = String.valueOf(paramsMap.get("type"));
			String businessId = String.valueOf(paramsMap.get("id"));
			String businessName = String.valueOf(paramsMap.get("content"));
			DDController.goToReport(dduri.mContext, type, businessId, businessName, "V3-core");
		}
		return null;
	}
}
