/*
 * Adds one field, components, to DDComponentStyle; all other style settings come from the base
 * class.
 */
package com.alsavo.app.cmp.view.mix.style;

import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDComponentStyle;

/**
 * 混排列表的样式：components 为各模型的子配置，每条数据按其模型名选用对应的子配置
 */
public class DDCmpMixStyle extends DDComponentStyle {
	public DDViewConfigList components;
}
