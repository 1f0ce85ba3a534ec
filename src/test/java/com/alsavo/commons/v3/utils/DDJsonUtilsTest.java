/*
 * Covers DDJsonUtils in several areas. These are a view config whose child views are written as
 * ids, binding and event blocks under __meta__, the raw id-to-config map route, lists and
 * malformed input, DDArray fields, and the string results of parseJsonBykey.
 */
package com.alsavo.commons.v3.utils;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDArray;
import com.alsavo.commons.v3.config.DDComponentStyleBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * v3 配置与数据的 JSON 解析：子视图写作id，绑定 / 事件按各自的 TypeAdapter 读取
 */
@RunWith(RobolectricTestRunner.class)
public class DDJsonUtilsTest {

	/**
	 * header_widget is a bare id and float_views is a list of ids. __meta__ carries a component
	 * id, a binding with a field key and a text template, a default event, and an event for the
	 * title.
	 */
	private static final String CONFIG = "{\"id\":\"root\",\"header_widget\":\"v2\",\"float_views\":[\"f1\",\"f2\"],"
			+ "\"itemNorBg\":{\"color\":\"#FF0000\"},"
			+ "\"__meta__\":{\"ori_component_id\":\"c9\","
			+ "\"__binding__\":{\"field_key\":\"indexpic.host\",\"tpl_text\":\"{{ title }} - {{m_1.name}}\",\"other\":{\"x\":1}},"
			+ "\"__event__\":{\"default_uri\":\"alsavo://detail?id={{id}}\",\"extra\":[1,2]},"
			+ "\"__events__\":{\"title\":{\"default_uri\":\"alsavo://user?id={{create_user.id}}\"}}}}";

	@Test
	public void parsesViewConfigWithChildIdsBindingAndEvents() {
		DDComponentStyleBase config = DDJsonUtils.parseBean(CONFIG, DDComponentStyleBase.class);
		assertEquals("root", config.id);
		// The bare string becomes an object with id "v2", and each id in float_views becomes one
		// entry, kept in order.
		assertEquals("v2", config.headerWidget.id);
		assertEquals(2, config.floatWidget.size());
		assertEquals("f2", config.floatWidget.get(1).id);
		assertEquals(0xFFFF0000, config.itemBackgroundNor.color.getColor());
		assertEquals("c9", config.__meta__.cid);
		assertEquals("indexpic.host", config.getBindingKey());
		// The uri keeps its {{id}} placeholder, because no data fills it here.
		assertEquals("alsavo://detail?id={{id}}", config.getEventUri().toString());
		assertEquals("alsavo://user?id={{create_user.id}}", config.getEventWithTitleUri().toString());
		// 需要后台展开的上级key：binding 与模板中的，内置前缀的除外
		assertEquals("indexpic,m_1", config.getExpandingKeys());
	}

	@Test
	public void rawConfigMapAndLists() {
		// 视图文件先读成 id → 配置 的 Map，条目再写回 JSON 解析成配置类（DDConfigFactory 的做法）
		TreeMap<String, Object> map = DDJsonUtils.parseBean("{\"b\":{\"view\":\"x\",\"__meta__\":{\"module_id\":12}},\"a\":1}",
				new com.google.gson.reflect.TypeToken<TreeMap<String, Object>>() {
				}.getType());
		// TreeMap sorts its keys, so "a" comes first even though it is written second.
		assertEquals("a", map.firstKey());
		DDComponentStyleBase entry = DDJsonUtils.parseBean(DDJsonUtils.toJson(map.get("b")), DDComponentStyleBase.class);
		// Gson reads untyped numbers in a Map<String, Object> as doubles, so module_id is written
		// back as 12.0. getModelId still returns "12".
		assertEquals("12", entry.getModelId());
		assertEquals("x", entry.view);

		List<DDImage> images = DDJsonUtils.parseList("[{\"host\":\"h/\",\"filename\":\"1.jpg\",\"width\":10}]", DDImage.class);
		// With no dir or filepath, the URL is the host followed by the filename.
		assertEquals("h/1.jpg", images.get(0).getImageUrl());
		assertEquals(10, images.get(0).width);
		// Malformed JSON and an empty string both give null rather than throwing.
		assertNull(DDJsonUtils.parseList("{bad", DDImage.class));
		assertNull(DDJsonUtils.parseBean("", DDImage.class));

		// A JSON string array is read into a DDArray field. Holder is a minimal public static bean
		// with that one field.
		DDArray array = DDJsonUtils.parseBean("{\"a\":[\"x\",\"y\"]}", Holder.class).a;
		assertEquals(2, array.size());
		assertEquals("y", array.get(1));
	}

	@Test
	public void valueByKey() throws Exception {
		JSONObject obj = new JSONObject("{\"error\":0,\"message\":null,\"lat\":\"30.5\"}");
		// parseJsonBykey returns each value as a string: the number 0 gives "0", and a JSON null
		// or a missing key gives "".
		assertEquals("0", DDJsonUtils.parseJsonBykey(obj, "error"));
		assertEquals("", DDJsonUtils.parseJsonBykey(obj, "message"));
		assertEquals("", DDJsonUtils.parseJsonBykey(obj, "absent"));
		assertEquals("30.5", DDJsonUtils.parseJsonBykey("{\"lat\":\"30.5\"}", "lat"));
		// The String overload also gives "" for text that is not JSON.
		assertEquals("", DDJsonUtils.parseJsonBykey("oops", "lat"));
	}

	public static class Holder {
		public DDArray a;
	}
}
