/*
 * Single-item parser that, unlike its base, wraps the whole given JSON object in one
 * DDComponentBean instead of looking up the binding key.
 */
package com.alsavo.listui.parse;

import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDComponentItemStyle;

import org.json.JSONObject;

/**
 * listUI14 UI
 * 
 */
public class DDNewParseDataListUI14 extends DDParseDataItemView {

	public DDNewParseDataListUI14(DDComponentItemStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	protected Object _parseData(JSONObject dataObj, boolean usePageCache) {
		// The object is used as is, without a null check; position and count stay unset.
		DDComponentBean bean = new DDComponentBean(viewConfig);
		DDContentBean cBean = new DDContentBean(dataObj);
		bean.item = cBean;
		return bean;
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return true;
	}
}
