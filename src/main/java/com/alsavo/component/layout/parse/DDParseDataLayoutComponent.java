/*
 * Parser for generic layout components. It wraps each JSON item in a DDComponentBean and renders
 * every position as view type 0 with a new DDLayoutComponent built from the shared style. It
 * reports a header only when the style asks for one.
 */
package com.alsavo.component.layout.parse;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDLayoutComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.layoutcomponent.DDLayoutComponent;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataLayoutComponent extends DDBaseParser {

	public DDParseDataLayoutComponent(DDLayoutComponentStyle config) {
		super(config);
	}

	@Override
	public Object _parseData(JSONObject json, boolean update) {
		DDComponentBean bean = new DDComponentBean(viewConfig);
		bean.item = new DDContentBean(json);
		return bean;
	}

	@Override
	protected int _getViewTypeCount() {
		return 1;
	}

	@Override
	protected int _getViewType(int position) {
		return 0;
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object bean) {
		return new DDLayoutComponent(context, parent, (DDLayoutComponentStyle) viewConfig);
	}

	@Override
	protected boolean hasHeaderView() {
		// A header needs headerIsVisiable set and a headerWidget present. With no config, the base
		// class decides.
		return viewConfig != null ? ((DDLayoutComponentStyle) viewConfig).headerIsVisiable && ((DDLayoutComponentStyle) viewConfig).headerWidget != null
				: super.hasHeaderView();
	}

}
