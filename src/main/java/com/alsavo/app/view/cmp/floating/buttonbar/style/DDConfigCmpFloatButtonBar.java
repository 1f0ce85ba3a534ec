/*
 * Plain data holder with no logic or defaults: style and the three public button lists are read
 * directly and stay null when unset.
 */
package com.alsavo.app.view.cmp.floating.buttonbar.style;

import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;

/**
 * 悬浮按钮条的配置：style 为停靠的边（0~3，对应四种布局），leading/center/trailing 为三组按钮
 */
public class DDConfigCmpFloatButtonBar extends DDComponentStyleConfigWidget {
	public int style;
	public DDViewConfigList leading;
	public DDViewConfigList center;
	public DDViewConfigList trailing;
}
