/*
 * Parser for a single zoomable image item. Each JSON object is wrapped whole into one component
 * bean, and every position gets the same single view type, served by a DDZoomImageComponent.
 */
package com.alsavo.cmp.zoom_image;

import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import org.json.JSONObject;

public class DDParseDataZoomImage extends DDBaseParser {

	public DDParseDataZoomImage(DDViewConfig viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _getItemView(DDViewContext viewContext, DDViewGroup parent, int layoutId, Object itemData) {
		// The shared viewConfig is cast to DDZoomImageStyle, so this parser only works with that
		// style type and throws ClassCastException otherwise.
		return new DDZoomImageComponent(viewContext, parent, (DDZoomImageStyle) viewConfig);
	}

	@Override
	protected Object _parseData(JSONObject json, boolean isAppend) {
		DDComponentBean componentBean = new DDComponentBean(viewConfig);
		// The entire JSON object becomes the item content. isAppend is not consulted.
		componentBean.item = new DDContentBean(json);
		return componentBean;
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
		return false;
	}

}
