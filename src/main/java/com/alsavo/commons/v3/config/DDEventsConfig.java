/*
 * Plain serializable pair of DDEventConfig values, filled in by a dedicated adapter.
 */
package com.alsavo.commons.v3.config;

import java.io.Serializable;

/**
 * 分别响应标题和索引图点击的事件（由 EventsConfigTypeAdapter 解析）
 */
public class DDEventsConfig implements Serializable {
	public DDEventConfig title;
	public DDEventConfig indexpic;
}
