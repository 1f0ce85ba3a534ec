/*
 * Parses navigator list data and creates its item views. _parseData wraps each JSON object in a
 * DDComponentBean tagged with its index and the total count. _getItemView builds the views through
 * DDViewController. Styles 4 and 5 alternate between two sub-styles by even or odd position, and
 * _getViewType and _getViewTypeCount report two view types for them so recycled rows keep their
 * sub-style. Header, no-data layout and margin rows are driven by flags on the shared
 * DDComponentItemStyle config.
 */
package com.alsavo.component.navigator1;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;

public class DDParseDataNavigator1 extends DDBaseParser {

	public DDParseDataNavigator1(DDStyleConfigNavigator1 config) {
		super(config);
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object model) {
		if (viewConfig != null) {
			// The shared config's style is overwritten only for the getView call and restored
			// right after. For example, style 5 at position 3 builds with style 3 and then goes
			// back to 5. Leaving out the restore would change the style for every later row.
			int orginStyle = ((DDComponentItemStyle) viewConfig).style;
			if (viewConfig != null) {
				// 交替样式：按奇偶位置临时切换样式，创建后还原
				if (orginStyle==4) {
					if (position % 2 == 0) {
						((DDComponentItemStyle) viewConfig).style = 0;
					} else {
						((DDComponentItemStyle) viewConfig).style = 1;
					}
				} else if(orginStyle == 5){
					if (position % 2 == 0) {
						((DDComponentItemStyle) viewConfig).style = 2;
					} else {
						((DDComponentItemStyle) viewConfig).style = 3;
					}
				}
				DDView view = DDViewController.getView(context, parent, viewConfig);
				((DDComponentItemStyle) viewConfig).style =  orginStyle;
				return view;
			}
		}
		return null;
	}

	@Override
	protected Object _parseData(JSONArray array, boolean isRefresh) {
		// Returns the list of item beans, not the wrapper. It returns null for a null or empty
		// array, and on any JSONException, which drops the items already parsed.
		if (array != null && array.length() > 0) {
			try {
				DDComponentBean dataSrc = new DDComponentBean();
				for (int i = 0; i < array.length(); i++) {
					DDComponentBean bean = new DDComponentBean(viewConfig);
					DDContentBean item = new DDContentBean(array.getJSONObject(i));
					bean.position = i;
					bean.item = item;
					bean.count = array.length();
					dataSrc.cmpItems.add(bean);
				}
				return dataSrc.cmpItems;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected int _getViewType(int position) {
		if (viewConfig != null) {
			// Type 0 matches the even sub-styles 0 or 2 and type 1 the odd sub-styles 1 or 3
			// chosen in _getItemView, so a recycled view always has the right sub-style.
			int orginStyle = ((DDStyleConfigNavigator1) viewConfig).style;
			if (orginStyle==4||orginStyle==5) {
				return position % 2;
			}
		}
		return 0;
	}

	@Override
	protected int _getViewTypeCount() {
		if (viewConfig != null) {
			int orginStyle = ((DDStyleConfigNavigator1) viewConfig).style;
			if (orginStyle==4||orginStyle==5) {
				return 2;
			}
		}
		return 1;
	}
	
	@Override
	protected boolean hasHeaderView() {
		// A header shows only when it is flagged visible and a header widget is configured.
		return viewConfig!=null ? ((DDComponentItemStyle)viewConfig).headerIsVisiable&&((DDComponentItemStyle)viewConfig).headerWidget!=null:super.hasHeaderView();
	}
	
	@Override
	protected boolean hasNoDataLayout() {
		return viewConfig != null && viewConfig instanceof DDComponentItemStyle?((DDComponentItemStyle)viewConfig).nodataLayoutVisible&&((DDComponentItemStyle)viewConfig).nodataLayout!=null:super.hasNoDataLayout();
	}
	
	@Override
	protected DDViewConfig getNoDataLayoutConfig() {
		return viewConfig != null && viewConfig instanceof DDComponentItemStyle? ((DDComponentItemStyle)viewConfig).nodataLayout:super.getNoDataLayoutConfig();
	}
	
	@Override
	protected boolean hasTopMarginView() {
		// These casts assume viewConfig is a non-null DDComponentItemStyle. A margin row is added
		// only for a top margin above 0, and likewise for the bottom margin below.
		DDMargins margin = ((DDComponentItemStyle)viewConfig).getItemMargin();
		return margin != null && margin.getTop() > 0;
	}

	@Override
	protected boolean hasBottomMarginView() {
		DDMargins margin = ((DDComponentItemStyle)viewConfig).getItemMargin();
		return margin != null && margin.getBottom() > 0;
	}

	@Override
	protected boolean isViewNeedMarginData() {
		return true;
	}
}
