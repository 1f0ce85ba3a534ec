/*
 * Base of style configs that owns one DDComponentCfg; getMappingComponentCfg returns that same
 * instance, recreating it first if it was set to null, so the result is never null.
 */
package com.alsavo.commons.v3.style;

import android.content.Context;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.attribute.DDViewConfig;

/**
 * 样式配置的基类。getMappingComponentCfg 把样式映射为老版的 DDComponentCfg，
 * 子类先写入 componentCfg，再调用父类返回它。
 */
public class DDStyleConfig extends DDViewConfig {

	protected DDComponentCfg componentCfg = new DDComponentCfg();

	public DDStyleConfig() {
		super();
	}

	public DDStyleConfig(String id) {
		super(id);
	}

	public DDComponentCfg getMappingComponentCfg(Context context) {
		if (componentCfg == null) {
			componentCfg = new DDComponentCfg();
		}
		return componentCfg;
	}
}
