/*
 * Picks component configs out of a page's component list for list pages. It can return the common
 * components with the filter nodes removed, or the top or left filter node on its own. Each lookup
 * skips null entries and entries with an empty view name.
 */
package com.alsavo.view.page.list;

import android.text.TextUtils;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.config.DDConfigPage;

import java.util.Arrays;
import java.util.List;

public class DDConfigPageList extends DDConfigPage {

	/**
	 * View names of the filter components; getCommonConfig leaves them out because DDPageList
	 * builds these nodes from getColumnConfig and getLeftColumnConfig.
	 */
	private final static String[] SPECIAL_COMPONENT = { "filter_node", "left_filter_node", };

	@SuppressWarnings("unchecked")
	public DDViewConfigList getCommonConfig() {
		// Returns null when components is null and an empty list when no entry passes; kept
		// entries stay in their order apart from the zoom move.
		DDViewConfigList result = null;
		if (components != null) {
			result = new DDViewConfigList();
			List<String> list = Arrays.asList(SPECIAL_COMPONENT);
			for (int i = 0; i < components.size(); i++) {
				final DDViewConfig cmpCfg = components.get(i);
				if (cmpCfg != null && !TextUtils.isEmpty(cmpCfg.view)) {
					if (list.contains(cmpCfg.view)) {
						continue;
					}
					result.add(cmpCfg);
				}
			}
			reorderIfContainsZoomImageCmp(result);
		}
		return result;
	}

	/**
	 * 将第一个 zoom cmp 移到列表首位，其余组件依次后移
	 */
	private void reorderIfContainsZoomImageCmp(DDViewConfigList result) {
		for (int i = 0; i < result.size(); i++) {
			DDViewConfig viewConfig = result.get(i);
			if ("background_zoom_component".equals(viewConfig.view)) {
				// Shifts each earlier entry up one slot from the back, overwriting the zoom slot
				// first; for example, [a, b, zoom, c] gives b at 2 and a at 1, then zoom goes to
				// 0, producing [zoom, a, b, c].
				for (int j = i; j > 0; j--) {
					DDViewConfig b = result.get(j - 1);
					result.set(j, b);
				}
				result.set(0, viewConfig);
				break;
			}
		}
	}

	public DDViewConfig getColumnConfig() {
		// Returns the first config named filter_node, or null when there is none or components is
		// null.
		DDViewConfig result = null;
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				final DDViewConfig cmpCfg = components.get(i);
				if (cmpCfg != null && !TextUtils.isEmpty(cmpCfg.view)) {
					if (cmpCfg.view.equals("filter_node")) {
						result = cmpCfg;
						break;
					}
				}
			}
		}
		return result;
	}

    public DDViewConfig getLeftColumnConfig() {
		// Returns the first config named left_filter_node, or null when there is none or
		// components is null.
		DDViewConfig result = null;
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				final DDViewConfig cmpCfg = components.get(i);
				if (cmpCfg != null && !TextUtils.isEmpty(cmpCfg.view)) {
					if (cmpCfg.view.equals("left_filter_node")) {
						result = cmpCfg;
						break;
					}
				}
			}
		}
		return result;
    }
}
