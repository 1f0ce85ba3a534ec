/*
 * Item-view parser that keeps every inherited behaviour and only turns isViewNeedMarginData on, so
 * item margins can add margin rows.
 */
package com.alsavo.listui.parse;

import com.alsavo.commons.v3.config.DDComponentItemStyle;

/**
 * listUI16 UI
 * 
 */
public class DDNewParseDataListUI16 extends DDParseDataItemView {

	public DDNewParseDataListUI16(DDComponentItemStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return true;
	}
}
