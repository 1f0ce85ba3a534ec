/*
 * Keeps the shopping cart's commodities in a local DDSqlite table. It offers full replace,
 * per-item upsert, lookups, deletes and updates. Every value placed in a WHERE string goes through
 * escapeSql.
 */
package com.alsavo.baseui.utils;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;

import java.util.List;

public class DDCartCacheUtils {
	
	/**
	 * A null list leaves the table as it is. A non-null list, even an empty one, first clears the
	 * whole table and then inserts each item.
	 */
	public static void addAllValidCartData(DDSqlite db, List<DDCartCommodity> ddCommodityInfos) {
		if (ddCommodityInfos != null) {
			deleteAllCommdities(db);
			for (DDCartCommodity ddCommodityInfo : ddCommodityInfos) {
				addValidCartData(db, ddCommodityInfo);
			}
		}
	}
	
	public static void addValidCartData(DDSqlite db, DDCartCommodity commodityInfo) {
		// Deleting by id before saving makes this an upsert, so saving the same id twice leaves
		// one row.
		db.deleteByWhere(DDCartCommodity.class, "id='" + escapeSql(commodityInfo.getId()) + "'");
		db.save(commodityInfo);
	}
	
	public static DDCartCommodity getValidCommodityDataById(DDSqlite db, String productId) {
		return db.findByWhere(DDCartCommodity.class, "product='" + escapeSql(productId) + "'");
	}
	
	public static DDCartCommodity getValidCommodityDataBySkuId(DDSqlite db, String skuId, String productId) {
		return db.findByWhere(DDCartCommodity.class, "sku_id ='" + escapeSql(skuId) + "' and product='" + escapeSql(productId) + "'");
	}
	
	public static List<DDCartCommodity> getValidCommodities(DDSqlite db) {
		return db.findAll(DDCartCommodity.class);
	}
	
	public static void deleteAllCommdities(DDSqlite db) {
		db.deleteByWhere(DDCartCommodity.class, "");
	}
	
	public static void deleteCommdition(DDSqlite db, String productId) {
		db.deleteByWhere(DDCartCommodity.class, "product='" + escapeSql(productId) + "'");
	}
	
	public static void updateCommities(DDSqlite db, List<DDCartCommodity> cartCommodities) {
		if (cartCommodities != null) {
			for (DDCartCommodity cartCommodity : cartCommodities) {
				// Rows are matched by product, not by id, so every row with that product gets this
				// commodity's values.
				db.update(cartCommodity, "product='" + escapeSql(cartCommodity.getProduct()) + "'");
			}
		}
	}

	// doubles single quotes so a value cannot break out of its SQL string literal
	private static String escapeSql(Object value) {
		// For example "O'Neil" becomes "O''Neil". A null value becomes the text "null" through
		// String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}
	
}
