/*
 * Turns a JSON array into overturn component data and supplies the container view that shows it.
 * Each array entry becomes a child bean wrapping a DDContentBean, and all of them are gathered
 * under one component bean, so the list has a single row with one view type. The style config is
 * converted once in the constructor and shared by every bean.
 */
package com.alsavo.component.overturn.parse;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.overturn.DDComponentContainerOverTurn;
import com.alsavo.component.overturn.config.DDComponentOverTurnStyleConfig;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataOverTurn extends DDBaseParser {

	public DDParseDataOverTurn(DDComponentOverTurnStyleConfig viewConfig) {
		super(viewConfig.configConvert());
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
		return new DDComponentContainerOverTurn(context, parent, (DDComponentOverTurnStyleConfig) viewConfig);
	}

	@Override
	public Object _parseData(JSONArray result, boolean isRefresh) {
		// Null or empty input, or a JSON read failure, yields null instead of a list.
		if (result != null && result.length() > 0) {
			try {
				DDComponentBean totalBean = new DDComponentBean();
				DDComponentBean component = new DDComponentBean(viewConfig);
				for (int i = 0; i < result.length(); i++) {
					DDComponentBean cmpChild = new DDComponentBean(viewConfig);
					cmpChild.item = new DDContentBean(result.getJSONObject(i));
					component.cmpItems.add(cmpChild);
				}
				totalBean.cmpItems.add(component);
				// Returns a one-element list; e.g. three JSON objects give one component holding
				// three children.
				return totalBean.cmpItems;
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
	protected boolean hasHeaderView() {
		try {
			if (viewConfig != null) {
				// The header shows only when it is enabled and a header widget is set; a null
				// config or a failed cast falls back to the base answer.
				return ((DDComponentStyle) viewConfig).headerIsVisiable
						&& ((DDComponentStyle) viewConfig).headerWidget != null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.hasHeaderView();
	}
}
