/*
 * Keeps app-wide string settings in a static map built from JSON by init; getValue reads that map,
 * so init must run first.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.v2.bean.DDBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppConfig extends DDBaseBean{
	
	private static Map<String, String> sConfigMap;
	
	public static void init(String jsonData){
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			sConfigMap = toMap(jsonObject);
		} catch (Exception e) {
			// On bad JSON an earlier map is kept; only a failed first init gets an empty map.
			if (sConfigMap == null) {
				sConfigMap = new HashMap<String, String>();
			}
		}
	}
	
	public static String getValue(String key){
		return sConfigMap.get(key);
	}
}
