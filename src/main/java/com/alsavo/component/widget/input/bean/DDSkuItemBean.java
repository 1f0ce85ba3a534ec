package com.alsavo.component.widget.input.bean;

/**
 * 规格的一个取值：v 为名称，vid 为id
 */
public class DDSkuItemBean {
	public String v;
	public String vid;
}
