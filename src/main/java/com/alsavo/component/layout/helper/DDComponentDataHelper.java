/*
 * Converts a raw string value into the form a widget shows, choosing first by view type and then
 * by data type. getData is the entry point: it routes text, image, image-list, tag and timer
 * widgets to the matching helper. Each helper switches on the data type and falls back to the raw
 * value or null.
 */
package com.alsavo.component.layout.helper;

import android.text.TextUtils;

import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.utils.DDDataTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class DDComponentDataHelper {

	/**
	 * An empty dataType returns value unchanged before viewType is looked at. A null viewType with
	 * a non-empty dataType throws, as a switch on a null String does.
	 */
	public static Object getData(String viewType, String dataType, String value) {
		Object result = value;
		if (TextUtils.isEmpty(dataType)) {
			return result;
		}
		switch (viewType) {
		case "static_text_view":
		case "text_view":
			value = getTextViewData(dataType, value);
			result = value;
			break;
		case "static_image_view":
		case "image_view":
			value = getImageViewData(dataType, value);
			result = value;
			break;
		case "mulit_images_widget":
			List<DDPhotoBean> photoBeans = getImageListData(dataType, value);
			result = photoBeans;
			break;
		case "tag_1_widget":
			List<String> list = getTagListData(dataType, value);
			result = list;
			break;
		case "tag_2_widget":
			list = getTagListData(dataType, value);
			result = list;
			break;
		case "tag_3_widget":
			list = getTagListData(dataType, value);
			result = list;
			break;
		case "timer_widget":
			result = getCountDownDuration(dataType, value);
			break;
		case "shopping_cart_operation_widget":
			// Cart operation widgets get no data, whatever the value.
			result = null;
			break;
		case "richtext_view":
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * number, short_text and unknown data types return value as is.
	 */
	public static String getTextViewData(String dataType, String value) {
		String data = value;
		if (TextUtils.isEmpty(dataType)) {
			return data;
		}
		switch (dataType) {
		case "address":
			data = DDDataTypeUtil.getAddress(value);
			break;
		case "datetime":
			data = DDUtil.converIso8601SimpleTime(value);
			break;
		case "date_area":
			data = DDDataTypeUtil.getDateArea(value);
			break;
		// Joins the parsed items with commas and no spaces, so [a, b, c] becomes "a,b,c". A null
		// or empty list yields an empty string.
		case "list":
			List<String> list = DDDataTypeUtil.getStrList(value);
			StringBuilder sb = new StringBuilder();
			if (list == null || list.isEmpty()) {
				data = "";
				break;
			}
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i);
				if (i != list.size() - 1) {
					sb.append(str).append(",");
				} else {
					sb.append(str);
				}
			}
			data = sb.toString();
			break;
		case "price":
			data = DDDataTypeUtil.getPrice(value);
			break;
		case "number":
		case "short_text":
			break;
		default:
			break;
		}

		return data;
	}

	/**
	 * Unlike the other helpers, an empty dataType still converts value with getImageUrl.
	 */
	public static String getImageViewData(String dataType, String value) {
		String data = value;
		if (TextUtils.isEmpty(dataType)) {
			data = DDDataTypeUtil.getImageUrl(value);
		} else {
			switch (dataType) {
			case "image":
				data = DDDataTypeUtil.getImageUrl(value);
				break;
			default:
				break;
			}
		}

		return data;
	}

	public static List<DDPhotoBean> getImageListData(String dataType, String value) {
		List<DDPhotoBean> data = null;
		if (TextUtils.isEmpty(dataType)) {
			return data;
		}
		switch (dataType) {
		case "image_list":
			data = DDDataTypeUtil.getPhotoList(value);
			break;
		default:
			break;
		}

		return data;
	}

	/**
	 * short_text wraps the single value in a one-item list, list parses it, and any other type
	 * gives null.
	 */
	public static List<String> getTagListData(String dataType, String value) {
		List<String> data = null;
		if (TextUtils.isEmpty(dataType)) {
			return data;
		}
		switch (dataType) {
		case "short_text":
			data = new ArrayList<String>();
			data.add(value);
			break;
		case "list":
			data = DDDataTypeUtil.getStrList(value);
			break;

		default:
			break;
		}

		return data;
	}

	/**
	 * Returns null for an empty value and Integer 0 for an empty dataType. Otherwise it returns a
	 * Long of milliseconds until the parsed end time, negative once that time has passed: an end
	 * time 5 seconds after now gives 5000.
	 */
	public static Object getCountDownDuration(String dataType, String value) {
		long fDate = 0;
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		if (TextUtils.isEmpty(dataType)) {
			return 0;
		}
		long endTime = DDUtil.coverIso8601ToLong(value);
		long nowTime = System.currentTimeMillis();
		fDate = endTime - nowTime;
		return fDate;
	}
}
