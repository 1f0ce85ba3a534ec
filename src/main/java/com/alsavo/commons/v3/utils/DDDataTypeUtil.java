/*
 * Turns JSON strings from component data into display values: an image URL, a photo list, a string
 * list, an address, a current price and a start~end date range. Most methods parse through
 * DDJsonUtils into a bean and return one field. When parsing yields null, the URL, address and
 * price methods return the input and the date methods return "".
 */
package com.alsavo.commons.v3.utils;

import android.text.TextUtils;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDAddress;
import com.alsavo.commons.v2.bean.DDDatearea;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v2.bean.DDPrice;

import java.util.List;

/**
 * 数据转换的帮助类
 * 
 */
public class DDDataTypeUtil {
	
	/**
	 * 获取json中图片的url，解析失败时返回原字符串
	 */
	public static String getImageUrl(String json) {
		// The input is kept as the result when the DDImage parse yields null.
		String url = json;
		if (TextUtils.isEmpty(json)) {
			url = "";
		} else {
			if (!json.startsWith("http")) {
				DDImage image = DDJsonUtils.parseBean(json, DDImage.class);
				if (image != null) {
					url = image.getImageUrl();
				}
			} else {
				url = json;
			}
		}
		return url;
	}
	
	/**
	 * 获取json中的图片列表
	 */
	public static List<DDPhotoBean> getPhotoList(String json) {
		return DDJsonUtils.parseList(json, DDPhotoBean.class);
	}
	
	/**
	 * 获取json中的String列表 
	 */
	public static List<String> getStrList(String json) {
		// Null or empty input returns null, not an empty list.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return DDJsonUtils.parseBean(json, List.class);
		
	}
	
	/**
	 * 获取json中的地址 
	 */
	public static String getAddress(String json) {
		DDAddress address = DDJsonUtils.parseBean(json, DDAddress.class);
		// If the text cannot be read as a DDAddress, the raw text is shown instead.
		return address != null ? address.address : json;
	}
	
	/**
	 * 获取json中的当前价格
	 */
	public static String getPrice(String json) {
		DDPrice price = DDJsonUtils.parseBean(json, DDPrice.class);
		return price != null ? price.now : json;
	}
	
	/**
	 * 获取json中的时间段的文本<br>格式为 开始时间~结束时间
	 */
	public static String getDateArea(String json) {
		DDDatearea datearea = DDJsonUtils.parseBean(json, DDDatearea.class);
		if (datearea != null) {
			// Each end is converted on its own and the two are joined, so start A and end B give
			// "A~B".
			String start = DDUtil.converIso8601SimpleTime(datearea.start);
			String end = DDUtil.converIso8601SimpleTime(datearea.end);
			return start + "~" + end;
		} else {
			return "";
		}
	}

	/**
	 * 按指定格式获取json中的时间段的文本<br>格式为 开始时间~结束时间
	 */
	public static String getDateAreaByFormat(String format, String json) {
		DDDatearea datearea = DDJsonUtils.parseBean(json, DDDatearea.class);
		if (datearea != null) {
			// The same format is applied to both ends.
			String start = DDUtil.converIso8601Time(format, datearea.start);
			String end = DDUtil.converIso8601Time(format, datearea.end);
			return start + "~" + end;
		} else {
			return "";
		}
	}
	
}
