/*
 * Parser for flexbox tag layouts. Each JSON item becomes a DDComponentBean holding the shared
 * style and the item content, and every position is rendered by a new DDFlexBoxLayoutComponent
 * built from that style. With one view type, all positions report type 0.
 */
package com.alsavo.component.layout.parse;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.layoutcomponent.DDFlexBoxLayoutComponent;
import com.alsavo.component.layout.style.viewgroup.DDTagComponentStyle;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataFlexboxLayout extends DDBaseParser {

	public DDParseDataFlexboxLayout(DDTagComponentStyle config) {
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
		// The cast relies on the constructor having supplied a DDTagComponentStyle. A new view is
		// built on each call.
		return new DDFlexBoxLayoutComponent(context, parent, (DDTagComponentStyle) viewConfig);
	}

}
