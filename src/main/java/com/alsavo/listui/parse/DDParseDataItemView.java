/*
 * Base parser whose item views come from DDViewController for the whole view config, and the
 * parent of the ListUI2, ListUI14 and ListUI16 parsers. Array data becomes one DDComponentBean per
 * element with its index and the array length; object data is narrowed to the sub-object under the
 * config's binding key and wrapped in a single bean. Header, no-data layout and margin rows are
 * read from DDComponentItemStyle fields, and margin rows also need isViewNeedMarginData to be
 * true, which the subclasses shown turn on.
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
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser whose item views are created by DDViewController from the view config.
 */
public class DDParseDataItemView extends DDBaseParser {

	public DDParseDataItemView(DDViewConfig viewConfig) {
		super(viewConfig);
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup parent, int position, Object data) {

		if (viewConfig != null) {
			// Every position gets a view built from the same config; position and data are not
			// used.
			return DDViewController.getView(context, parent, viewConfig);
		}
		return null;
	}

	@Override
	protected Object _parseData(JSONArray dataArr, boolean usePageCache) {

		if (dataArr != null && dataArr.length() > 0) {
			try {
				// Only cmpItems is returned; any exception while reading elements is logged and
				// the page yields null.
				DDComponentBean listComponentBean = new DDComponentBean();
				int resultArrLength = dataArr.length();
				for (int i = 0; i < resultArrLength; i++) {
					DDComponentBean bean = new DDComponentBean(viewConfig);
					JSONObject singleObject = dataArr.getJSONObject(i);
					DDContentBean item = new DDContentBean(singleObject);
					bean.position = i;
					bean.count = dataArr.length();
					// 单个对象
					bean.item = item;
					listComponentBean.cmpItems.add(bean);
				}
				return listComponentBean.cmpItems;
			} catch (Exception e) {
				DDLog.e("SingleCard _parseData Error:" + e);
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected Object _parseData(JSONObject dataObj, boolean usePageCache) {
		// viewConfig is dereferenced before any null check, so it must be set when object data is
		// parsed.
		String key = viewConfig.getBindingKey();
		// A missing or empty key, null data or an absent field gives null without an exception.
		if (!TextUtils.isEmpty(key) && dataObj != null && dataObj.has(key)) {
			try {
				// getJSONObject throws JSONException when the field is not a JSON object, which
				// also ends in null.
				JSONObject itemObj = dataObj.getJSONObject(key);
				if (itemObj != null) {
					DDComponentBean bean = new DDComponentBean(viewConfig);
					DDContentBean cBean = new DDContentBean(itemObj);
					bean.item = cBean;
					return bean;
				}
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
		// The cast sits inside try, so a config of another type falls back to the base answer
		// instead of throwing.
		try {
			if (viewConfig != null) {
				return ((DDComponentItemStyle) viewConfig).headerIsVisiable && ((DDComponentItemStyle) viewConfig).headerWidget != null;
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		// Configs that are not DDComponentItemStyle defer to the base parser.
		if (!(viewConfig instanceof DDComponentItemStyle)) {
			return super.hasTopMarginView();
		}
		DDComponentItemStyle style = (DDComponentItemStyle) viewConfig;
		DDMargins itemMargin = style.getItemMargin();
		// All three must hold: with a top margin of 10 but isViewNeedMarginData false, no top
		// margin row is reported.
		return itemMargin != null && itemMargin.getTop() > 0 && isViewNeedMarginData();
	}

	@Override
	protected boolean hasBottomMarginView() {
		if (!(viewConfig instanceof DDComponentItemStyle)) {
			return super.hasBottomMarginView();
		}
		DDComponentItemStyle style = (DDComponentItemStyle) viewConfig;
		DDMargins itemMargin = style.getItemMargin();
		return itemMargin != null && itemMargin.getBottom() > 0 && isViewNeedMarginData();
	}
}
