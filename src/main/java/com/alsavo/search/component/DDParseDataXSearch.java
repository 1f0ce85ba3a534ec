/*
 * Adapter parser for a single search bar that ignores the incoming JSON. A refresh yields one
 * DDComponentBean wrapping the style, and any other load yields null. Every position uses view
 * type 0, rendered by a new DDSearchViewComponent.
 */
package com.alsavo.search.component;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;

public class DDParseDataXSearch extends DDBaseParser{


	public DDParseDataXSearch(DDSearchViewStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	protected Object _parseData(JSONArray obj, boolean isRefresh) {
		if (isRefresh) {
			return new DDComponentBean(viewConfig);
		}
		return null;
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
	public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
		// The cast relies on viewConfig holding the DDSearchViewStyle passed to the constructor.
		return new DDSearchViewComponent(context, parent, (DDSearchViewStyle) viewConfig);
	}

}
