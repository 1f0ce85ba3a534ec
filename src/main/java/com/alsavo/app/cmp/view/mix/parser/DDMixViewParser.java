/*
 * Creates and caches one list parser per component config id, instantiating the class named by the
 * view's properties through reflection. Each new parser is given a contiguous block of view-type
 * numbers starting at the running typeCount, so types from different sub-parsers never overlap.
 * getViewType maps a global position to the owning sub-parser's local type and adds that block's
 * offset.
 */
package com.alsavo.app.cmp.view.mix.parser;

import android.text.TextUtils;

import com.alsavo.base.reflect.DDReflect;
import com.alsavo.base.reflect.DDReflectException;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDMixViewParser {

	private Map<String, DDBaseParser> parsers;
	private List<DDComponentBean> dataList;
	private List<DDComponentBean> oldList;
	private int typeCount;
	/**
	 * Config id to the first view-type number of that sub-parser's block.
	 */
	private Map<String, Integer> viewTypeIndexStart;
	private Map<String, Integer> dataIndexStart;
	private Map<String, Integer> dataCount;
	private DDViewConfigList configList;

	public DDMixViewParser(DDViewConfigList configList) {
		this.configList = configList;
		parsers = new HashMap<String, DDBaseParser>();
		dataList = new ArrayList<DDComponentBean>();
		viewTypeIndexStart = new HashMap<String, Integer>();
		dataIndexStart = new HashMap<String, Integer>();
		dataCount = new HashMap<String, Integer>();
	}

	/**
	 * 是否没有数据
	 * 
	 * @return 没有数据时为true
	 */
	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	public int getItemCount() {
		return dataList.size();
	}

	public int getViewTypeCount() {
		return typeCount;
	}

	public int getViewType(int position) {
		if (dataList.size() > position && position >= 0) {
			DDComponentBean component = dataList.get(position);
			DDViewConfig viewConfig = component.viewConfig;
			if (viewConfig != null) {
				DDBaseParser parser = getViewParse(viewConfig);
				// Precondition: all three maps must hold an entry for this id, since unboxing a
				// missing Integer throws NullPointerException.
				int start = viewTypeIndexStart.get(viewConfig.id);
				int dataStart = dataIndexStart.get(viewConfig.id);
				int count = dataCount.get(viewConfig.id);
				// The sub-parser sees a position relative to its own data start; a local type of 1
				// in a block starting at 2 gives global type 3.
				int type = parser.getViewType(position - dataStart, count);
				return type + start;
			}
		}
		return 0;
	}

	public DDBaseParser getViewParse(DDViewConfig viewConfig) {
		if (viewConfig != null && !TextUtils.isEmpty(viewConfig.id) && !TextUtils.isEmpty(viewConfig.view)) {
			// Parsers are cached by id, so each config is instantiated only once.
			if (parsers.containsKey(viewConfig.id)) {
				return parsers.get(viewConfig.id);
			}
			
			DDViewProperties viewProperties = DDViewPropertiesContext.getViewProperties(viewConfig.view);
			if (viewProperties != null && !TextUtils.isEmpty(viewProperties.parseClass)) {
				try {
					@SuppressWarnings("rawtypes")
					DDBaseParser parser = (DDBaseParser) DDReflect.on(viewProperties.parseClass).create(viewConfig).get();
					if (parser != null) {
						parsers.put(viewConfig.id, parser);
						// If the first parser reports 2 types, it gets offset 0 and typeCount
						// becomes 2; a second with 3 types then gets offset 2 and typeCount 5.
						viewTypeIndexStart.put(viewConfig.id, typeCount);
						typeCount += parser.getViewTypeCount();
						return parser;
					}
				} catch (DDReflectException e) {
					e.printStackTrace();
				}
			}
		}
		// Returned for a missing id or view, a missing parseClass, or a reflection failure;
		// failures are not cached, so the next call tries again.
		return null;
	}
}
