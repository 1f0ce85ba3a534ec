/*
 * Callback for views that receive a named component action with a parameter map and an extra
 * object.
 */
package com.alsavo.commons.interfaces;

import java.util.Map;

/**
 * 接收组件事件（action）的控件
 */
public interface IComponentEventReceiver {
	void onActionReceiver(String action, Map<String, Object> paramsMap, Object opt);
}
