/*
 * Parses a JSON array of content objects for an item-card component into groups of up to five
 * component beans, each group held in its own component bean's cmpItems. A single view type is
 * used, and every position gets a new DDComponentItemCard built from the card style. A header is
 * reported only when the style makes it visible and gives it a widget.
 */
package com.alsavo.app.view.cmp.card.parse;

import com.alsavo.app.view.cmp.card.style.DDCmpItemCardStyle;
import com.alsavo.app.view.cmp.card.view.DDComponentItemCard;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DDParseDataItemCard extends DDBaseParser {


	/**
	 * 一个单元的item 卡片 数
	 */
	private static final int CHILD_ITEM_COUNT = 5;

	public DDParseDataItemCard(DDCmpItemCardStyle viewConfig) {
		super(viewConfig);

	}

	@Override
	protected Object _parseData(JSONArray response, boolean isRefresh) {
		// A null or empty array gives null, and so does any error while reading objects; groups
		// already built are then dropped.
		if (response != null && response.length() > 0) {
			try {
				List<DDComponentBean> items = new ArrayList<DDComponentBean>();
				// 当前正在填充的分组
				DDComponentBean item = new DDComponentBean(viewConfig);
				// With 12 objects, groups of 5, 5 and 2 are added; the last group is added at the
				// final index, and a new group starts only when more objects remain, so no empty
				// group is ever added.
				for (int i = 0, l = response.length(); i < l; i++) {
					DDComponentBean bean = new DDComponentBean(viewConfig);
					DDContentBean itemJson = new DDContentBean(
							response.getJSONObject(i));
					bean.item = itemJson;
					item.cmpItems.add(bean);

					// 设置每个组数据的大小
					if (item.cmpItems.size() == CHILD_ITEM_COUNT
							|| i == response.length() - 1) {
						items.add(item);
						if (i < response.length() - 1) {
							item = new DDComponentBean(viewConfig);
						}
					}
				}
				return items;
			} catch (Exception e) {
				DDLog.e("DDParseDataItemCard _parseData Error:" + e);
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected int _getViewType(int position) {
		// Every position uses view type 0, which matches the count of 1 below.
		return 0;
	}

	@Override
	protected int _getViewTypeCount() {
		return 1;
	}

	@Override
	public Object _getItemView(DDViewContext context,
			DDViewGroup parent, int position, Object item) {

		DDCmpItemCardStyle cmpItemCardStyle = (DDCmpItemCardStyle) viewConfig;
		return new DDComponentItemCard(context, parent, cmpItemCardStyle);
	}

	@Override
	protected boolean hasHeaderView() {
		// If the style cast fails or there is no style, the base class decides whether a header
		// exists.
		try {
			if (viewConfig != null) {
				return ((DDCmpItemCardStyle) viewConfig).headerIsVisiable
						&& ((DDCmpItemCardStyle) viewConfig).headerWidget != null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.hasHeaderView();
	}
}
