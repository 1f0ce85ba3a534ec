/*
 * Base type that makes config attributes serializable and cloneable.
 */
package com.alsavo.commons.v3.attribute;

import java.io.Serializable;

/**
 * 配置属性的基类：可序列化（随Intent传递），可克隆（尺寸换算时在副本上修改）
 */
public class DDAttribute implements Serializable, Cloneable {

	public DDAttribute() {
	}

	@Override
	protected DDAttribute clone() throws CloneNotSupportedException {
		// Shallow copy. Cloneable is implemented, so Object.clone succeeds.
		return (DDAttribute) super.clone();
	}
}
