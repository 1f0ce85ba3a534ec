/*
 * Parses a mixed list in which each JSON item chooses its component config by model name. The
 * constructor indexes the configured components by model name and collects the distinct names,
 * whose positions become view types. _parseData wraps each JSON object in a DDComponentBean and
 * records its model per position. Item views are built by the sub-parser that DDMixViewParser
 * creates or caches for the item's component, and the bean is then bound to the view.
 */
package com.alsavo.app.cmp.view.mix.parser;

import android.text.TextUtils;

import com.alsavo.app.cmp.view.mix.style.DDCmpMixStyle;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("rawtypes")
public class DDMixParser extends DDBaseParser {
	private DDCmpMixStyle mStyle;
	private DDMixViewParser viewParser;
	/**
	 * Model name to component config; when two components share a model name, the later one wins.
	 */
	private Map<String, DDViewConfig> map = new HashMap<String, DDViewConfig>();
	/**
	 * Position to model name, filled by _parseData and read by _getViewType.
	 */
	private Map<Integer, String> typeMap = new HashMap<Integer, String>();
	/**
	 * Distinct model names in first-seen order; a name's index here is its view type.
	 */
	private List<String> types = new ArrayList<String>();

	public DDMixParser(DDViewConfig config) {
		super(config);
		mStyle = (DDCmpMixStyle) config;
		types.clear();
		typeMap.clear();
		for (int i = 0; i < mStyle.components.size(); i++) {
			map.put(mStyle.components.get(i).getModelName(), mStyle.components.get(i));
			if (!types.contains(mStyle.components.get(i).getModelName())) {
				types.add(mStyle.components.get(i).getModelName());
			}
		}
		viewParser = new DDMixViewParser(mStyle.components);
	}

	@Override
	public Object _getItemView(DDViewContext context, DDViewGroup vg, int position, Object itemData) {
		if (viewConfig != null) {
			DDComponentBean bean = (DDComponentBean) itemData;
			// An item whose model matches no component gets a null style, and the sub-parser
			// lookup then yields null.
			return getItemView(context, vg, position, map.get(bean.item.getModel()), itemData);
		}

		return null;
	}

	private Object getItemView(DDViewContext context, DDViewGroup vg, int position, DDViewConfig style, Object itemData) {
		DDBaseParser view = viewParser.getViewParse(style);
		if (view != null) {
			DDViewCmp cmp = (DDViewCmp) view._getItemView(context, vg, position, itemData);
			if (cmp != null) {
				// The bean is bound after the sub-parser has created the view.
				cmp.setData(0, (DDComponentBean) itemData);
			}
			return cmp;
		}
		return null;
	}

	@Override
	protected Object _parseData(JSONArray jsonArray, boolean isRefresh) {
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				DDComponentBean component = new DDComponentBean(viewConfig);
				for (int i = 0; i < jsonArray.length(); i++) {
					DDComponentBean cmpChild = new DDComponentBean(viewConfig);
					cmpChild.item = new DDContentBean(jsonArray.getJSONObject(i));
					component.cmpItems.add(cmpChild);
					// Records each position's model so _getViewType can answer without holding the
					// beans.
					typeMap.put(i, cmpChild.item.getModel());
				}
				return component.cmpItems;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached for null or empty input or after a JSONException, leaving the result to the base
		// parser.
		return super._parseData(jsonArray, isRefresh);
	}

	@Override
	protected int _getViewTypeCount() {
		return types.size();
	}

	@Override
	protected int _getViewType(int position) {
		// The view type is the model name's index in types. Positions with no recorded or known model give 0.
		int index = !TextUtils.isEmpty(typeMap.get(position)) ? types.indexOf(typeMap.get(position)) : -1;
		// With types ["text", "image"] and typeMap {0: "image"}, position 0 gives 1, while an
		// unrecorded position 5 gives 0.
		return index >= 0 ? index : 0;
	}

	@Override
	protected boolean hasHeaderView() {
		// Any exception while reading the style is printed and the base class answer is used.
		try {
			if (mStyle != null) {
				return mStyle.headerIsVisiable && mStyle.headerWidget != null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.hasHeaderView();
	}

	@Override
	protected boolean hasNoDataLayout() {
		if (viewConfig != null && viewConfig instanceof DDCmpMixStyle) {// 判断有没有无数据布局
			DDCmpMixStyle mStyle = (DDCmpMixStyle) viewConfig;
			// A no-data layout counts only when it is marked visible and a layout config is
			// present.
			return mStyle.nodataLayoutVisible && mStyle.nodataLayout != null;
		}
		return super.hasNoDataLayout();
	}

	@Override
	protected DDViewConfig getNoDataLayoutConfig() {
		if (viewConfig != null && viewConfig instanceof DDCmpMixStyle) {// 获取无数据布局config
			return ((DDCmpMixStyle) viewConfig).nodataLayout;
		}
		return super.getNoDataLayoutConfig();
	}
}
