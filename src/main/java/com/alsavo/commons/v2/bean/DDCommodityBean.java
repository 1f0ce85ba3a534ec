/*
 * Serializable product data: id, index image, unit price, stock count, purchase quota and SKU
 * data.
 */
package com.alsavo.commons.v2.bean;

import com.alsavo.commons.bean.DDImage;

import java.io.Serializable;

/**
 * 商品数据：id、索引图、单价、库存、限购数量与规格
 */
public class DDCommodityBean implements Serializable {
	public String id;
	public DDImage indexpic;
	public DDPrice unit_price;
	public int num;
	public int buy_quota;
	public DDSkuBean skus;
}
