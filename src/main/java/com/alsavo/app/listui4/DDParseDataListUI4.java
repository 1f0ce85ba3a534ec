/*
 * Turns a component's JSON array into item beans, groups them into rows of eachLineCount, and
 * picks one of four row view classes per position. _parseData builds the flat bean list, and
 * organizeDataStructure groups it through convertData and adds margin and header data.
 * _getViewType then classifies positions using the childCount that convertData last recorded, so
 * view type queries depend on that step having run.
 */
package com.alsavo.app.listui4;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDParseDataListUI4 extends DDBaseParser {

	/**
	 * View type ids 0 to 3, which is why _getViewTypeCount returns 4.
	 */
	private final int TYPE_NORMAL = 0;
	private final int TYPE_TOP = 1;
	private final int TYPE_MIDDLE = 2;
	private final int TYPE_BOTTOM = 3;

	public DDParseDataListUI4(DDViewConfig viewConfig) {
		super(viewConfig);
		// Class.cast throws ClassCastException when viewConfig is not a DDComponentItemGroupStyle
		// and passes null through.
		itemConfig = DDComponentItemGroupStyle.class.cast(viewConfig);
	}

	private DDComponentItemGroupStyle itemConfig;
	/**
	 * Number of flat items, not rows, from the last convertData call; -1 before any.
	 */
	private int childCount = -1;

	/**
	 * The data argument is ignored; the view class depends only on position.
	 */
	@Override
	public Object _getItemView(DDViewContext viewContext, DDViewGroup parent,
			int position, Object data) {
		return getItemByIndex(viewContext, parent, position);
	}

	private Object getItemByIndex(DDViewContext viewContext, DDViewGroup parent,
			int position) {
		DDCmpItem4_Base itemView = null;
		if (viewConfig != null) {
			int type = _getViewType(position);
			switch (type) {
			case TYPE_NORMAL:
				itemView = new DDCmpItem4_Normal(viewContext, parent, itemConfig);
				break;
			case TYPE_TOP:
				itemView = new DDCmpItem4_Top(viewContext, parent, itemConfig);
				break;
			case TYPE_MIDDLE:
				itemView = new DDCmpItem4_Middle(viewContext, parent, itemConfig);
				break;
			case TYPE_BOTTOM:
				itemView = new DDCmpItem4_Bottom(viewContext, parent, itemConfig);
				break;
			default:
				itemView = new DDCmpItem4_Normal(viewContext, parent, itemConfig);
				break;
			}
		}
		return itemView;
	}

	/**
	 * Each JSON object becomes a bean wrapping a DDContentBean, tagged with its index and the
	 * array length: three objects give positions 0, 1, 2, each with count 3. A null or empty
	 * array, or a JSONException, yields null.
	 */
	@Override
	public Object _parseData(JSONArray dataArray, boolean resetFlag) {
		if (dataArray != null && dataArray.length() > 0) {
			try {
				DDComponentBean dDCompoentBean = new DDComponentBean();

				for (int i = 0; i < dataArray.length(); i++) {
					DDComponentBean cmpData = new DDComponentBean(viewConfig);
					DDContentBean contentBean = new DDContentBean(
							dataArray.getJSONObject(i));
					cmpData.position = i;
					cmpData.count = dataArray.length();
					cmpData.item = contentBean;
					dDCompoentBean.cmpItems.add(cmpData);
				}
				return dDCompoentBean.cmpItems;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected Object _parseData(JSONObject dataObj, boolean resetFlag) {
		return super._parseData(dataObj, resetFlag);
	}

	/**
	 * Splits the flat list into row beans: with 5 items and eachLineCount 2 the rows hold items
	 * 0-1, 2-3 and 4, so the last row may be short. Null or empty input returns null and leaves
	 * childCount unchanged.
	 */
	private Object convertData(List<DDComponentBean> srcData) {
		if (srcData != null && srcData.size() > 0) {
			try {
				childCount = srcData.size();
				DDComponentBean dDCompoentBean = new DDComponentBean();

				int eachLineCount = itemConfig.eachLineCount;
				int count = childCount;
				DDComponentBean temp = new DDComponentBean(itemConfig);

				for (int i = 0; i < count; i++) {
					// 挑选第I个数据
					temp.cmpItems.add(srcData.get(i));
					// 当该数据的数量等于这行的数量的时候，或者是最后一行的时候
					if (temp.cmpItems.size() == eachLineCount
							|| i == count - 1) {
						dDCompoentBean.cmpItems.add(temp);
						// No new row is started after the last item, so no empty row is appended.
						if (i < count - 1) {
							temp = new DDComponentBean(itemConfig);
						}
					}
				}
				return dDCompoentBean.cmpItems;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	/**
	 * A single bean becomes a one-item list before grouping, so it forms one row, while a list is
	 * grouped directly. Top margin, header and bottom margin data are then added in that order,
	 * the margins only when the view needs margin data. Any other data type goes to the
	 * superclass.
	 */
	@Override
	public Object organizeDataStructure() {
		Object realAllData = getCmpRealAllData();
		if (realAllData != null) {
			Object listData = null;
			if (realAllData instanceof DDComponentBean) {
				List<DDComponentBean> temp = new ArrayList<DDComponentBean>();
				temp.add((DDComponentBean) realAllData);
				listData = convertData(temp);
				if (isViewNeedMarginData() && hasTopMarginView()) {
					addTopMarginData(listData);
				}

				if (hasHeaderView()) {
					addHeaderData(listData);
				}

				if (isViewNeedMarginData() && hasBottomMarginView()) {
					addBottomMarginData(listData);
				}
			} else if (realAllData instanceof List) {
				listData = convertData((List<DDComponentBean>) realAllData);

				if (isViewNeedMarginData() && hasTopMarginView()) {
					addTopMarginData(listData);
				}

				if (hasHeaderView()) {
					addHeaderData(listData);
				}

				if (isViewNeedMarginData() && hasBottomMarginView()) {
					addBottomMarginData(listData);
				}
			} else {
				listData = super.organizeDataStructure();
			}
			return listData;
		} else {
			return super.organizeDataStructure();
		}
	}

	@Override
	protected int _getViewTypeCount() {
		return 4;
	}

	/**
	 * The row count is childCount divided by eachLineCount, plus one for a remainder. With 6 items
	 * and 3 per line the count is 2, so position 0 is Top and position 1 is Bottom. Positions past
	 * the last row fall through to Middle.
	 */
	@Override
	protected int _getViewType(int position) {
		if (viewConfig == null) {
			return TYPE_NORMAL;
		}
		if (itemConfig == null) {
			itemConfig = DDComponentItemGroupStyle.class.cast(viewConfig);
		}

		// For example, childCount 5 with 2 per line gives count 3: position 0 is Top, 1 is Middle
		// and 2 is Bottom. When there is one row, it is Normal.
		// With eachLineCount 0 or less, convertData puts every item in one row.
		int eachLineCount = itemConfig.eachLineCount > 0 ? itemConfig.eachLineCount
				: Math.max(childCount, 1);
		int size = childCount;
		int count = size / eachLineCount;
		int dis = size % eachLineCount;
		if (dis > 0) {
			count++;
		}
		if (position == 0 && count == 1) {
			return TYPE_NORMAL;
		} else if (position == 0) {
			return TYPE_TOP;
		} else if (position == (count - 1)) {
			return TYPE_BOTTOM;
		} else {
			return TYPE_MIDDLE;
		}
	}

	/**
	 * A header counts only when it is marked visible and has a widget; viewConfig must be a
	 * DDComponentItemStyle here or the cast throws.
	 */
	@Override
	protected boolean hasHeaderView() {
		if (viewConfig != null) {
			boolean isV = DDComponentItemStyle.class
					.cast(viewConfig).headerIsVisiable;
			boolean hW = DDComponentItemStyle.class
					.cast(viewConfig).headerWidget != null;
			return isV && hW;
		}
		return super.hasHeaderView();
	}
}
