/*
 * Holds a field's allowed values, which are read through DDModelField.getWTSCollectionStr.
 */
package com.alsavo.commons.v3.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字段的输入设置：可选值集合
 */
public class DDModelFieldSetting implements Serializable {
	public List<String> collection;
}
