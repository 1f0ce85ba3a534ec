/*
 * Item parser for the map point list: it builds a ListUiItemMapPOI for each item from its style
 * config and turns off the header, top margin, bottom margin and margin data views.
 */
package com.alsavo.view.page.mappoi.view;

import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.parse.DDParseDataItemView;
import com.alsavo.view.DDViewGroup;

public class DDParseDataMapPOI extends DDParseDataItemView {
	public DDParseDataMapPOI(DDComponentItemStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup parent,
			int position, Object data) {
		// A new view is made on each call; position and data are not used here.
		return new ListUiItemMapPOI(context, parent, viewConfig);
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return false;
	}

	@Override
	protected boolean hasHeaderView() {
		return false;
	}

	@Override
	protected boolean hasTopMarginView() {
		return false;
	}

	@Override
	protected boolean hasBottomMarginView() {
		return false;
	}
}
