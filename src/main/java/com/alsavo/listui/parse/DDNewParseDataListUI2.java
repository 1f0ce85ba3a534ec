/*
 * Item-view parser that keeps every inherited behaviour and only turns isViewNeedMarginData on, so
 * item margins can add margin rows.
 */
package com.alsavo.listui.parse;

import com.alsavo.commons.v3.config.DDComponentItemStyle;

/**
 * listUI2 UI
 * 
 */
public class DDNewParseDataListUI2 extends DDParseDataItemView {

	public DDNewParseDataListUI2(DDComponentItemStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return true;
	}
}
