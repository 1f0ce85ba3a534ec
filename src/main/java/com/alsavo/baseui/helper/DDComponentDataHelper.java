/*
 * Resolves a component's configured mapping key to a value by walking a dot-separated path through
 * the raw JSON of the component's item, and builds an image object from the value mapped under
 * "indexpic". A missing bean, item or mapping yields an empty string, and an image is only
 * returned when that value parses.
 */
package com.alsavo.baseui.helper;

import android.text.TextUtils;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;

import java.util.Observable;

public class DDComponentDataHelper {

	public static String getContentValue(Observable data, String mappingKey) {
		return getContentValue((DDComponentBean) data, mappingKey);
	}

	public static String getContentValue(DDComponentBean mComponentBean, String key) {
		if (mComponentBean != null) {
			DDContentBean dDContentBean = mComponentBean.getItem();
			if (dDContentBean != null) {
				String value = mComponentBean.config.getMapping(key);
				if (!TextUtils.isEmpty(value)) {
					// A mapping such as "a.b" splits into two keys, and each pass replaces json
					// with what parseJsonBykey returns for that key, so the last key's result is
					// returned.
					String[] arr = value.split("\\.");
					String json = dDContentBean.__data;
					if (arr.length > 0) {
						for (int i = 0; i < arr.length; i++) {
							json = DDJsonUtils.parseJsonBykey(json, arr[i]);
						}
						return json;
					}
				}
			}
		}
		return "";
	}

	public static DDImage getCover(DDComponentBean mComponentBean) {
		try {
			String json = getContentValue(mComponentBean, "indexpic");
			if (!TextUtils.isEmpty(json)) {
				// An empty value gives null here, and parse failures are caught below and also
				// give null.
				return DDJsonUtils.getGson().fromJson(json, DDImage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
