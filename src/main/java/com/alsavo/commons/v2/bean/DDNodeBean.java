/*
 * Category tree node. children nest further DDNodeBean nodes to any depth, and isSelect marks
 * selection.
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 节点（分类树）数据
 */
public class DDNodeBean implements Serializable {
	public String id;
	public String name;
	public List<DDNodeBean> children;
	public boolean isSelect;
}
