/*
 * Turns a JSON array of navigator entries into rows of item beans and builds a view for each row
 * based on its place in the list. _parseData groups entries by the config's eachLineCount and
 * updates rowCount. _getViewType reads rowCount to mark row 0 as top, the last row as bottom and
 * the rest as middle, or a lone row as normal. _getItemView builds the matching NavigatorView2
 * subclass. Both parsing and typing cast viewConfig, so it must be a DDStyleConfigNavigator2.
 */
package com.alsavo.component.navigator2;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public class DDParseDataNavigator2 extends DDBaseParser {

	/**
	 * View type codes 0 to 3, which matches the count of four reported by _getViewTypeCount.
	 */
	private final int TYPE_NORMAL = 0;
	private final int TYPE_TOP = 1;
	private final int TYPE_MIDDLE = 2;
	private final int TYPE_BOTTOM = 3;

	public DDParseDataNavigator2(DDViewConfig viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _getItemView(DDViewContext viewContext, DDViewGroup parent,
			int position, Object data) {
		// Stays null when no config is set. Unknown types fall back to the normal view.
		NavigatorView2_Base navigatorView = null;
		if (viewConfig != null) {
			int viewType = _getViewType(position);
			DDLog.e("DDParseDataNavigator2", "getViewType : " + viewType);
			switch (viewType) {
			case TYPE_NORMAL:
				navigatorView = new NavigatorView2_Normal(viewContext, parent,
						viewConfig);
				break;
			case TYPE_TOP:
				navigatorView = new NavigatorView2_Top(viewContext, parent,
						viewConfig);
				break;
			case TYPE_MIDDLE:
				navigatorView = new NavigatorView2_Middle(viewContext, parent,
						viewConfig);
				break;
			case TYPE_BOTTOM:
				navigatorView = new NavigatorView2_Bottom(viewContext, parent,
						viewConfig);
				break;
			default:
				navigatorView = new NavigatorView2_Normal(viewContext, parent,
						viewConfig);
				break;
			}
		}

		return navigatorView;
	}

	/**
	 * Rows loaded so far. A refresh resets it to the new batch's count and later pages add to it,
	 * so positions stay aligned across pages.
	 */
	private int rowCount = 0;

	@Override
	protected Object _parseData(JSONArray dataArray, boolean isRefresh) {
		if (dataArray != null) {
			int length = dataArray.length();
			try {
				if (length > 0) {
					DDComponentBean componentBean = new DDComponentBean();
					itemConfig = DDStyleConfigNavigator2.class.cast(viewConfig);
					int eachLineCount = itemConfig.eachLineCount;

					int itemLength = dataArray.length();
					DDComponentBean newComponent = new DDComponentBean(
							itemConfig);
					for (int i = 0; i < itemLength; i++) {
						DDComponentBean child = new DDComponentBean(itemConfig);
						JSONObject object = dataArray.getJSONObject(i);
						DDContentBean contentBean = new DDContentBean(object);
						child.item = contentBean;
						newComponent.cmpItems.add(child);
						int itemSize = newComponent.cmpItems.size();
						// A row closes when it is full or at the last entry. For example, 5
						// entries with eachLineCount 2 give rows of 2, 2 and 1. With eachLineCount
						// 0 or less, no row ever fills, so every entry ends up in one row.
						if (itemSize == eachLineCount || i == (itemLength - 1)) {
							componentBean.cmpItems.add(newComponent);
							// Skipping this after the last entry means no empty row is left
							// behind.
							if (i < itemLength - 1) {
								newComponent = new DDComponentBean(itemConfig);
							}
						}
					}
					if (isRefresh) {
						rowCount = componentBean.cmpItems.size();
					} else {
						rowCount += componentBean.cmpItems.size();
					}
					// Only this batch's rows are returned. A parse exception is swallowed, and a
					// null or empty array also yields null.
					return componentBean.cmpItems;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	protected int _getViewTypeCount() {
		return 4;
	}

	private DDStyleConfigNavigator2 itemConfig;

	/**
	 * The row count is the number of rows built by _parseData over everything loaded. For example,
	 * 3 rows are typed TOP, MIDDLE and BOTTOM. A single row is NORMAL.
	 */
	@Override
	protected int _getViewType(int position) {
		if (viewConfig == null) {
			return TYPE_NORMAL;
		} else {
			if (itemConfig == null) {
				itemConfig = DDStyleConfigNavigator2.class.cast(viewConfig);
			}
			int listLength = rowCount;
			if (position == 0 && listLength == 1)
				return TYPE_NORMAL;
			else if (position == 0)
				return TYPE_TOP;
			else if (position == listLength - 1)
				return TYPE_BOTTOM;
			else
				return TYPE_MIDDLE;
		}
	}
	
	@Override
	protected boolean hasHeaderView() {
		// Reads headerIsVisiable from the config when one exists, and otherwise defers to the base
		// parser.
		return viewConfig != null ? ((DDStyleConfigNavigator2)viewConfig).headerIsVisiable : super.hasHeaderView();
	}
}
