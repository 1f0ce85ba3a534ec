/*
 * Plain holder for one city entry, with public fields.
 */
package com.alsavo.component.widget.input.bean;

/**
 * 城市：名称、拼音与拼音首字母（取自 citypick/city_list.json）
 */
public class DDCityBean {
	public String name;
	public String pinyin;
	public String initals;
}
