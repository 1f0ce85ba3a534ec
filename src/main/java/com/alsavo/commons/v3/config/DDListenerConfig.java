/*
 * Plain deserialized pairing of one notification name with several URIs.
 */
package com.alsavo.commons.v3.config;

import java.io.Serializable;
import java.util.List;

/**
 * 事件监听：收到通知（notification）时打开的地址列表
 */
public class DDListenerConfig implements Serializable {
	public String notification;
	public List<String> uris;
}
