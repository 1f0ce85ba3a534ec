/*
 * Single-method callback returning a value of type V, usable as a lambda.
 */
package com.alsavo.commons.v3.cache;

/**
 * 缓存未命中时提供新值
 */
public interface OnNewValueCallback<V> {
	V onNewValue();
}
