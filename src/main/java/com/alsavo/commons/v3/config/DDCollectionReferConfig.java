/*
 * Plain deserialized holder linking one view id to several menu ids.
 */
package com.alsavo.commons.v3.config;

import java.io.Serializable;
import java.util.List;

/**
 * 集合关联配置：关联的视图id与菜单id列表
 */
public class DDCollectionReferConfig implements Serializable {
	public String view_id;
	public List<String> menu_ids;
}
