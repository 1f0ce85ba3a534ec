/*
 * Parser for a list whose rows are ListUiItem7 views, each laid out by a numeric style read from
 * its own content. _parseData appends one item type per element to mItemTypes, which _getViewType
 * and _getItemView then read by position, so that list must stay aligned with the row positions.
 * For each row _getItemView rewrites picture size, scale and style on the shared
 * DDComponentItemStyle before building the view, so every call sets these fields afresh. Header,
 * no-data layout and margin rows follow the same style object.
 */
package com.alsavo.listui.parse;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.templets.ListUiItem7;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * listUI7 UI
 * 
 */
public class DDNewParseDataListUI7 extends DDBaseParser {

	/**
	 * One entry per parsed item, in parse order; entries accumulate across calls and are cleared
	 * only when usePageCache is true.
	 */
	private List<Integer> mItemTypes = new ArrayList<Integer>();

	public DDNewParseDataListUI7(DDComponentItemStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _parseData(JSONArray dataArr, boolean usePageCache) {

		// When usePageCache is false the new types are appended after those already held, so index
		// n still refers to the n-th item parsed since the last clear.
		if (usePageCache) {
			mItemTypes.clear();
		}
		if (dataArr != null && dataArr.length() > 0) {
			try {
				DDComponentBean totalBean = new DDComponentBean();

				for (int i = 0; i < dataArr.length(); i++) {
					DDComponentBean bean = new DDComponentBean(viewConfig);
					DDContentBean cBean = new DDContentBean(dataArr.getJSONObject(i));
					bean.position = i;
					bean.count = dataArr.length();
					// item type comes from the content style, 3 when missing or not a number
					try {
						if (!TextUtils.isEmpty(cBean.getStyle())) {
							mItemTypes.add(Integer.parseInt(cBean.getStyle()));
						} else {
							mItemTypes.add(3);
						}
					} catch (Exception e) {
						DDLog.w("ListUI7 add item type error:" + e);
						mItemTypes.add(3);
					}

					bean.item = cBean;
					totalBean.cmpItems.add(bean);
				}
				return totalBean.cmpItems;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {
		Object uiItem = null;
		if (viewConfig != null) {
			((DDComponentItemStyle) viewConfig).isIndexPicVisiable = true;
			// position must be below mItemTypes.size(), or get throws IndexOutOfBoundsException.
			int itemType = mItemTypes.get(position);
			// The picture size is cleared first, so no item keeps the one an earlier item left on
			// the shared config.
			((DDComponentItemStyle) viewConfig).setIndexPicWidth(0);
			((DDComponentItemStyle) viewConfig).setIndexPicHeight(0);
			((DDComponentItemStyle) viewConfig).indexPicWHScale = 0.0f;
			switch (itemType) {
			// Types 1 and 2 use style 0, and type 5 uses style 2. Both set no picture size, so the
			// layout's own size is used.
			case 1:
			case 2:
				((DDComponentItemStyle) viewConfig).style = 0;
				break;
			case 5:
				((DDComponentItemStyle) viewConfig).style = 2;
				break;
			// Types 6 and 7 keep no fixed size and use a width-to-height scale of 0.5 with style
			// 3.
			case 6:
			case 7: {
				((DDComponentItemStyle) viewConfig).setIndexPicWidth(0);
				((DDComponentItemStyle) viewConfig).setIndexPicHeight(0);
				((DDComponentItemStyle) viewConfig).indexPicWHScale = 0.5f;
				((DDComponentItemStyle) viewConfig).style = 3;
			}
			break;

			// Types 0, 3, 4 and any other unlisted value, including the fallback 3 from parsing,
			// get a 160 by 120 picture with style 1.
			default:
				((DDComponentItemStyle) viewConfig).setIndexPicWidth(160);
				((DDComponentItemStyle) viewConfig).setIndexPicHeight(120);
				((DDComponentItemStyle) viewConfig).indexPicWHScale = 0.0f;
				((DDComponentItemStyle) viewConfig).style = 1;
				break;
			}

			// The view is built from the config as just set; the next call overwrites these fields
			// again.
			uiItem = new ListUiItem7(context, parent, (DDComponentItemStyle) viewConfig);
		}
		return uiItem;
	}

	@Override
	protected int _getViewTypeCount() {
		// Seven types, 0 to 6, are reported; _getViewType folds every value into that range.
		return 7;
	}

	@Override
	protected int _getViewType(int position) {
		int viewType = 0;
		// A position with no stored type starts as 0; after folding, a parsed style of 12 or -1
		// gives type 3 and 7 gives 6.
		if (mItemTypes != null && mItemTypes.size() > 0 && position < mItemTypes.size()) {
			viewType = mItemTypes.get(position);
		}
		// Type 7 shares the type 6 layout; other types outside the count share the default layout.
		if (viewType == 7) {
			viewType = 6;
		} else if (viewType < 0 || viewType >= _getViewTypeCount()) {
			viewType = 3;
		}
		return viewType;
	}

	@Override
	protected boolean hasHeaderView() {
		if (viewConfig != null) {
			return ((DDComponentItemStyle) viewConfig).headerIsVisiable && ((DDComponentItemStyle) viewConfig).headerWidget != null;
		}
		return super.hasHeaderView();
	}

	@Override
	protected boolean hasNoDataLayout() {
		if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
			return ((DDComponentItemStyle) viewConfig).nodataLayoutVisible && ((DDComponentItemStyle) viewConfig).nodataLayout != null;
		}
		return super.hasNoDataLayout();
	}

	@Override
	protected DDViewConfig getNoDataLayoutConfig() {
		if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
			return ((DDComponentItemStyle) viewConfig).nodataLayout;
		}
		return super.getNoDataLayoutConfig();
	}

	@Override
	protected boolean hasTopMarginView() {
		// viewConfig is cast without a null check, so it must be a DDComponentItemStyle.
		DDComponentItemStyle style = (DDComponentItemStyle) viewConfig;
		DDMargins itemMargin = style.getItemMargin();
		return itemMargin != null && itemMargin.getTop() > 0;
	}

	@Override
	protected boolean hasBottomMarginView() {
		DDComponentItemStyle style = (DDComponentItemStyle) viewConfig;
		DDMargins itemMargin = style.getItemMargin();
		return itemMargin != null && itemMargin.getBottom() > 0;
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return true;
	}
}
