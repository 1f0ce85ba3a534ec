/*
 * SKU data deserialized into nested lists: types lists each spec with its values, and maps lists
 * each combination with its price and stock. Only isEmpty and the map entry's clone and toJson
 * carry logic.
 */
package com.alsavo.commons.v2.bean;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的规格（sku）：规格类型及其取值（types），各规格组合的价格与库存（maps）。
 * 组合的 key 由 "kid_vid" 串成，如 "1_1,2_4"。
 */
public class DDSkuBean implements Serializable {
	public List<DDSkuTypesBean> types;
	public List<DDSkuMapsBean> maps;

	public boolean isEmpty() {
		// Both lists must be non-empty for a usable SKU, so either one being null or empty makes
		// this true.
		return types == null || types.isEmpty() || maps == null || maps.isEmpty();
	}

	/**
	 * 一种规格类型（如 颜色），k 为名称，kid 为id
	 */
	public static class DDSkuTypesBean implements Serializable {
		public String k;
		public String kid;
		public List<DDSkuValuesBean> values;

		/**
		 * 规格的一个取值（如 红色），v 为名称，vid 为id
		 */
		public static class DDSkuValuesBean implements Serializable {
			public String k;
			public String kid;
			public String v;
			public String vid;
			public boolean isChecked;
		}
	}

	/**
	 * 一个规格组合：key、sku_id、名称、图片、价格与库存
	 */
	public static class DDSkuMapsBean implements Serializable, Cloneable {
		public String key;
		public String sku_id;
		public String sku_name;
		public DDImage image;
		public String price;
		public String quantity;

		@Override
		public DDSkuMapsBean clone() throws CloneNotSupportedException {
			// Object.clone copies fields shallowly, so the copy shares the same image object with
			// the original.
			return (DDSkuMapsBean) super.clone();
		}

		public JSONObject toJson() {
			try {
				// Serializes through DDJsonUtils and reparses the text. A JSONException yields an
				// empty object instead of propagating.
				return new JSONObject(DDJsonUtils.toJson(this));
			} catch (JSONException e) {
				return new JSONObject();
			}
		}
	}
}
