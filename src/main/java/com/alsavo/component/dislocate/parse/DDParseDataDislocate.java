/*
 * Turns a component's JSON array into item beans and regroups them into rows of three. _parseData
 * wraps each JSON object in a DDComponentBean that carries its position and the total count.
 * organizeDataStructure passes the component's collected data through convertData, which builds
 * the rows and pads the last one with empty placeholders. It then adds top margin, header and
 * bottom margin entries in that order. Every row uses one view type built from viewConfig, and
 * rows are matched for diffing by the id of their first item.
 */
package com.alsavo.component.dislocate.parse;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataDislocate extends DDBaseParser {
	/**
	 * Row width: convertData packs items into groups of this many.
	 */
	private final int DATA_COUNT = 3;

	public DDParseDataDislocate(DDViewConfig _viewConfig) {
		super(_viewConfig);
	}

	@Override
	public Object _getItemView(DDViewContext _viewContext, DDViewGroup _parent, int position, Object _data) {
		if (viewConfig != null) {
			// Every row is built from the same viewConfig; without one, no view is returned.
			return DDViewController.getView(_viewContext, _parent, viewConfig);
		}
		return null;
	}

	@Override
	public Object _parseData(JSONArray _array, boolean _isRefresh) {
		if (_array != null && _array.length() > 0) {
			try {
				// Serves only as a list holder; the method returns its cmpItems list, not the bean
				// itself.
				DDComponentBean data = new DDComponentBean();
				for (int i = 0; i < _array.length(); i++) {
					DDComponentBean db = new DDComponentBean(viewConfig);
					DDContentBean item = new DDContentBean(_array.getJSONObject(i));
					db.position = i;
					// Every bean gets the same count, the full array length.
					db.count = _array.length();
					db.item = item;
					data.cmpItems.add(db);
				}
				return data.cmpItems;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private Object convertData(List<DDComponentBean> items) {
		if (items != null && items.size() > 0) {
			try {
				DDComponentBean data = new DDComponentBean();
				int size = items.size();
				DDComponentBean db = new DDComponentBean(viewConfig);
				for (int i = 0; i < size; i++) {
					db.cmpItems.add(items.get(i));
					// 添加占位数据
					if (i == size - 1) {
						// Pads the last row to three. With 7 items, 7 % 3 == 1 adds two
						// placeholders, giving rows [0,1,2], [3,4,5], [6,p,p]. With 5 items, one
						// placeholder gives [3,4,p], and 6 items need none.
						if (size % DATA_COUNT == 1) {
							// 占位
							DDComponentBean db1 = new DDComponentBean(viewConfig);
							db1.item = new DDContentBean();
							DDComponentBean db2 = new DDComponentBean(viewConfig);
							db2.item = new DDContentBean();
							db.cmpItems.add(db1);
							db.cmpItems.add(db2);
						} else if (size % DATA_COUNT == 2) {
							// 占位
							DDComponentBean db1 = new DDComponentBean(viewConfig);
							db1.item = new DDContentBean();
							db.cmpItems.add(db1);
						}
					}
					// Padding runs first, so the final row is also full when appended; a new row
					// bean is created only while items remain.
					if (db.cmpItems.size() == DATA_COUNT || i == size - 1) {
						data.cmpItems.add(db);
						if (i < size - 1) {
							db = new DDComponentBean(viewConfig);
						}
					}
				}
				return data.cmpItems;
			} catch (Exception e) {
				DDLog.e("Dislocate _parseData Error:" + e);
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public Object organizeDataStructure() {
		Object data = getCmpRealAllData();
		Object returnData;
		if (data != null) {
			// 数据类型强制转换
			if (data instanceof DDComponentBean) {
				// A single bean is wrapped in a list so it goes through the same grouping, giving
				// one padded row.
				List<DDComponentBean> listData = new ArrayList<>();
				listData.add((DDComponentBean) data);
				returnData = convertData(listData);
				// isViewNeedMarginData is always true here, so the margin entries depend only on
				// the item margin.
				if (isViewNeedMarginData() && hasTopMarginView()) {
					addTopMarginData(returnData);
				}
				if (hasHeaderView()) {
					addHeaderData(returnData);
				}
				if (isViewNeedMarginData() && hasBottomMarginView()) {
					addBottomMarginData(returnData);
				}
			} else if (data instanceof List) {
				// Unchecked cast: the list elements are assumed to be DDComponentBean.
				returnData = convertData((List<DDComponentBean>) data);
				if (isViewNeedMarginData() && hasTopMarginView()) {
					addTopMarginData(returnData);
				}
				if (hasHeaderView()) {
					addHeaderData(returnData);
				}
				if (isViewNeedMarginData() && hasBottomMarginView()) {
					addBottomMarginData(returnData);
				}
			} else {
				returnData = super.organizeDataStructure();
			}
		} else {
			returnData = super.organizeDataStructure();
		}
		return returnData;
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
				// A config that is not a DDComponentStyle throws ClassCastException, which is
				// caught, and the parent's answer is used.
				return ((DDComponentStyle) viewConfig).headerIsVisiable;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.hasHeaderView();
	}

	@Override
	protected boolean hasNoDataLayout() {
		if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
			// Both the visibility flag and a non-null layout are required.
			return ((DDComponentItemStyle) viewConfig).nodataLayoutVisible &&
					((DDComponentItemStyle) viewConfig).nodataLayout != null;
		} else {
			return super.hasNoDataLayout();
		}
	}

	@Override
	protected DDViewConfig getNoDataLayoutConfig() {
		if (viewConfig != null && viewConfig instanceof DDComponentItemStyle) {
			return ((DDComponentItemStyle) viewConfig).nodataLayout;
		} else {
			return super.getNoDataLayoutConfig();
		}
	}

	@Override
	public int getPageSizeWhileloadMore() {
		// 18 is a multiple of DATA_COUNT, so 18 items fill six rows with no placeholders.
		return 18;
	}

	@Override
	public boolean areItemsTheSame(Object oldItem, Object newItem) {
		if(oldItem == null || newItem == null || !oldItem.getClass().equals(newItem.getClass())) {
			return false;
		}
		if (oldItem instanceof DDComponentBean && newItem instanceof DDComponentBean) {
			DDComponentBean oldData = (DDComponentBean) oldItem;
			DDComponentBean newData = (DDComponentBean) newItem;
			// Rows are compared by the id of their first item, which is always a real item because
			// placeholders only pad the end; empty rows never match.
			return !oldData.cmpItems.isEmpty() && !newData.cmpItems.isEmpty()
					&& oldData.cmpItems.get(0).item.id.equals(newData.cmpItems.get(0).item.id);
		}
		return false;
	}

	@Override
	protected boolean hasTopMarginView() {
		if (!(viewConfig instanceof DDComponentItemStyle)) {
			return super.hasTopMarginView();
		}
		DDMargins margins = ((DDComponentItemStyle) viewConfig).getItemMargin();
		// 布局顶部是否有数据
		if (margins != null && margins.getTop() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean hasBottomMarginView() {
		if (!(viewConfig instanceof DDComponentItemStyle)) {
			return super.hasBottomMarginView();
		}
		DDMargins margins = ((DDComponentItemStyle) viewConfig).getItemMargin();
		// 布局底部是否有数据
		if (margins != null && margins.getBottom() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean areContentsTheSame(Object oldItem, Object newItem) {
		return super.areContentsTheSame(oldItem, newItem);
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return true;
	}

}
