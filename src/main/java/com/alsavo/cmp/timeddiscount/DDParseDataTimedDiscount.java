/*
 * Parser for the timed-discount component. It wraps each JSON object in a DDComponentBean whose
 * item is a DDContentBean. It supplies a new DDTimedDiscountComponent as the item view, built from
 * the parser's config. It declares exactly one view type, numbered 0, and no header.
 */
package com.alsavo.cmp.timeddiscount;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

/**
 * 限时折扣
 */
public class DDParseDataTimedDiscount extends DDBaseParser {

	public DDParseDataTimedDiscount(DDViewConfig viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _getItemView(DDViewContext viewContext, DDViewGroup userView, int position, Object item) {
		// Casts viewConfig to DDTimedDiscountStyle, which throws ClassCastException for any other
		// config type.
		return new DDTimedDiscountComponent(viewContext, userView, (DDTimedDiscountStyle) viewConfig);
	}

	@Override
	protected Object _parseData(JSONObject json, boolean isRefreshData) {
		DDComponentBean bean = new DDComponentBean(viewConfig);
		bean.item = new DDContentBean(json);
		return bean;
	}

	@Override
	protected int _getViewTypeCount() {
		return 1;
	}

	@Override
	protected boolean hasHeaderView() {
		return false;
	}

	@Override
	protected int _getViewType(int position) {
		return 0;
	}
}
