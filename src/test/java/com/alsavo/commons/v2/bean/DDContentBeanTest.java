/*
 * Checks DDContentBean, which flattens backend JSON into string values read by key or dot path.
 * The bean keeps the raw JSON in __data and updates it on later writes. Also checks
 * DDBaseBean.getDiff between two value maps and a DDComponentBean built from a JSON array.
 */
package com.alsavo.commons.v2.bean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 内容数据：后台 JSON 展开为 key → 文本，点路径取嵌套的值
 */
@RunWith(RobolectricTestRunner.class)
public class DDContentBeanTest {

	/**
	 * Mixes a number, a boolean, a null, a nested object and arrays so each conversion to text can
	 * be checked.
	 */
	private static final String JSON = "{\"id\":12,\"title\":\"标题\",\"is_like\":true,\"brief\":null,"
			+ "\"indexpic\":{\"host\":\"http://img.example/\",\"filename\":\"a.jpg\"},"
			+ "\"pics\":[{\"filename\":\"p0.jpg\"},{\"filename\":\"p1.jpg\"}],"
			+ "\"nodes\":[{\"id\":\"n1\"},{\"id\":\"n2\"}]}";

	@Test
	public void valuesAndDotPaths() throws Exception {
		DDContentBean bean = new DDContentBean(new JSONObject(JSON));
		// The numeric id 12 comes back as the text "12".
		assertEquals("12", bean.getId());
		assertEquals("标题", bean.getTitle());
		assertEquals("true", bean.getValue("is_like"));
		// A JSON null reads as the empty string.
		assertEquals("", bean.getValue("brief"));
		assertEquals("http://img.example/", bean.getValue("indexpic.host"));
		// A numeric path segment indexes the array: pics, element 1, then filename.
		assertEquals("p1.jpg", bean.getValue("pics.1.filename"));
		// Index 5 is past the two pics, and missing.key has no root key; both give the empty
		// string rather than an exception.
		assertEquals("", bean.getValue("pics.5.filename"));
		assertEquals("", bean.getValue("missing.key"));
		assertEquals(Arrays.asList("n1", "n2"), bean.getNodes());
		// __data still holds the raw JSON, in which id stays the number 12.
		assertEquals(12, new JSONObject(bean.__data).getInt("id"));
	}

	@Test
	public void setValueKeepsRawDataInStep() throws Exception {
		DDContentBean bean = new DDContentBean("{\"id\":\"1\",\"is_like\":false}");
		// setIsLike and setValue update both the string values and __data, as checked below.
		bean.setIsLike(true);
		bean.setValue("expand", "1");
		assertEquals("true", bean.getValue("is_like"));
		JSONObject data = new JSONObject(bean.__data);
		assertEquals("1", data.getString("expand"));
		assertEquals("true", data.getString("is_like"));
		// 无法解析的文本得到空的内容
		assertEquals("", new DDContentBean("not json").getValue("id"));
	}

	@Test
	public void diffOfTwoItems() {
		Map<String, String> oldMap = new HashMap<>();
		oldMap.put("a", "1");
		oldMap.put("b", "2");
		oldMap.put("gone", "x");
		Map<String, String> newMap = new HashMap<>();
		newMap.put("a", "1");
		newMap.put("b", "3");
		newMap.put("added", "4");
		// Worked case: a is unchanged and left out, b changed to 3, added is new with 4, and gone
		// was removed so it maps to "", giving 3 entries.
		Map<String, String> diff = DDBaseBean.getDiff(oldMap, newMap);
		assertEquals(3, diff.size());
		assertEquals("3", diff.get("b"));
		assertEquals("4", diff.get("added"));
		assertEquals("", diff.get("gone"));
		// Equal maps give an empty diff.
		assertTrue(DDBaseBean.getDiff(newMap, new HashMap<>(newMap)).isEmpty());
	}

	@Test
	public void componentBeanFromArray() throws Exception {
		JSONArray array = new JSONArray("[{\"id\":\"a\"},{\"id\":\"b\"},\"skip\"]");
		// The string element "skip" is not an object and is left out, so two items remain.
		DDComponentBean bean = new DDComponentBean(array, "c1");
		assertEquals(2, bean.getCount());
		assertEquals("b", bean.cmpItems.get(1).getItem().id);
		// Each item keeps its index in the array as position.
		assertEquals(1, bean.cmpItems.get(1).position);
	}
}
