package com.alsavo.component.widget.input.bean;

import java.util.List;

/**
 * 一种规格类型：k 为名称，kid 为id，values 为其取值
 */
public class DDSkuTypeBean {
	public String k;
	public String kid;
	public List<DDSkuItemBean> values;
}
