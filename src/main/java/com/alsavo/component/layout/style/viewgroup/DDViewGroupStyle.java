/*
 * Base style for container layouts; DDLinearLayoutStyle and DDFrameLayoutStyle extend it, adding
 * an orientation or nothing.
 */
package com.alsavo.component.layout.style.viewgroup;

import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.config.DDComponentStyleBase;

/**
 * 容器组件（线性、帧、流式布局...）的样式：子视图配置 subviews（按id解析，依次加入容器）
 */
public class DDViewGroupStyle extends DDComponentStyleBase {
	public DDViewConfigList subviews;
}
