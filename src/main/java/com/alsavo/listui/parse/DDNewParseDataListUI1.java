/*
 * Parser for a list whose rows are built by DDViewController from one shared DDComponentItemStyle.
 * _parseData turns each JSON array element into a DDComponentBean that knows its index and the
 * array length. Styles 4 and 5 make the list alternate between two layouts: _getViewTypeCount
 * reports two types, _getViewType gives position % 2, and _getItemView picks the matching concrete
 * style for that parity. Header, no-data layout and top and bottom margin rows are all driven by
 * fields of the same style object.
 */
package com.alsavo.listui.parse;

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

/**
 * listUI1  UI
 * 
 */
public class DDNewParseDataListUI1 extends DDBaseParser {

	public DDNewParseDataListUI1(DDComponentItemStyle viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _parseData(JSONArray dataArr, boolean usePageCache) {
		if (dataArr != null && dataArr.length() > 0) {
			try {
				// Serves only as a holder for cmpItems; the list, not the holder, is returned. A
				// JSONException from a non-object element drops the whole page and yields null.
				DDComponentBean totalBean = new DDComponentBean();
				for (int i = 0; i < dataArr.length(); i++) {
					DDComponentBean bean = new DDComponentBean(viewConfig);
					DDContentBean cBean = new DDContentBean(dataArr.getJSONObject(i));
					bean.position = i;
					bean.count = dataArr.length();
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

	@SuppressWarnings("deprecation")
	@Override
	public Object _getItemView(DDViewContext context,  DDViewGroup parent,  int position, Object data) {
		
		if(viewConfig!=null){
			int style = ((DDComponentItemStyle)viewConfig).style;
			// The shared config's style is rewritten for this one view and put back afterwards, so
			// later calls and _getViewType still see 4 or 5.
			int tempStyle=style;
			if(viewConfig!=null){
				// Style 4 maps even positions to style 0 and odd ones to 1; style 5 maps them to 2
				// and 3, so position 3 with style 5 builds a style 3 view.
				if(style==4){
					if(position%2==0){
						((DDComponentItemStyle)viewConfig).style=0;
					}else{
						((DDComponentItemStyle)viewConfig).style=1;
					}
				}else if(style==5){
					if(position%2==0){
						((DDComponentItemStyle)viewConfig).style=2;
					}else{
						((DDComponentItemStyle)viewConfig).style=3;
					}
				}
				// The view is built while the temporary style is set; the original value is
				// restored right after.
				DDView uiItem=DDViewController.getView(context, parent, viewConfig);
				((DDComponentItemStyle)viewConfig).style=tempStyle;
				return uiItem;   
			}
		}
		return null;
	}

	@Override
	protected int _getViewTypeCount() {
		int typeCount = 1;
		if (viewConfig != null) {
			int style = ((DDComponentItemStyle) viewConfig).style;
				if (style == 4||style==5) {
				typeCount = 2;
			}
		}
		return typeCount;
	}

	@Override
	protected int _getViewType(int position) {
		int style = 0;
		if (viewConfig != null) {
			int currStyle = ((DDComponentItemStyle) viewConfig).style;
			if (currStyle == 4||currStyle==5) {
				style = position % 2;
			}
		}
		return style;
	}

	@Override
	protected boolean hasHeaderView() {
		if (viewConfig != null) {
			// Both the visibility flag and a header widget are needed; either alone gives no
			// header.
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
		// viewConfig is cast without a null check, so it must be a DDComponentItemStyle here; a
		// margin row is only reported when the top margin is above 0.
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
