/*
 * Deserialized mapping. dataType is read from "dataType" or "data_type", while key and tpl use
 * their own names.
 */
package com.alsavo.commons.v3.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 参数映射：取值的key，或模板（tpl）及其数据类型
 */
public class DDFieldMappingConfig implements Serializable {
	public String key;
	public String tpl;
	@SerializedName(value = "dataType", alternate = {"data_type"})
	public String dataType;
}
