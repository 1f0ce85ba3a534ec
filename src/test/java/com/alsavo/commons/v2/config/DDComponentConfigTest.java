/*
 * Checks DDComponentConfig parsed from JSON, including child lookup and the last child's load-more
 * settings. It also checks the condition beans used for filtering: DDConditionBean's JSON form and
 * target match, and DDFilterBean building its current condition from the options and a price
 * range.
 */
package com.alsavo.commons.v2.config;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 组件配置与筛选条件：子组件查找、加载更多、条件的 JSON 与作用对象
 */
@RunWith(RobolectricTestRunner.class)
public class DDComponentConfigTest {

	/**
	 * Component 1 holds 2, which holds detail 3, and 4, which comes last with load_more,
	 * page_count 10 and a mapping.
	 */
	private static final String CONTAINER = "{\"id\":\"1\",\"component_type\":\"list\",\"components\":["
			+ "{\"id\":\"2\",\"ori_component_id\":22,\"components\":[{\"id\":\"3\",\"component_type\":\"detail\"}]},"
			+ "{\"id\":\"4\",\"load_more\":true,\"page_count\":10,\"mapping\":{\"title\":\"content.title\"}}]}";

	@Test
	public void findsChildrenAndLoadMore() {
		DDComponentConfig config = DDJsonUtils.parseBean(CONTAINER, DDComponentConfig.class);
		assertTrue(config.isComponentList());
		// Looking up 22 finds component 2 by its ori_component_id, not by id.
		assertEquals("2", config.getComponentConfigById("22").id);
		// Component 3 sits two levels down, so the lookup searches the whole tree.
		assertTrue(config.getComponentConfigById("3").isDetail());
		assertNull(config.getComponentConfigById("9"));
		assertTrue(config.isLastComponentSupportLoadMore());
		assertEquals(10, config.getLastComponentLoadMorePageCount());
		DDComponentConfig last = config.getComponentConfigById("4");
		assertEquals("content.title", last.getMapping("title"));
		assertTrue(last.isMappingComponentItem());
		// Component 2's last child is 3, which has no load_more, so the result is false.
		assertFalse(config.getComponentConfigById("2").isLastComponentSupportLoadMore());
	}

	@Test
	public void conditions() throws Exception {
		DDConditionBean condition = new DDConditionBean();
		condition.key = "id";
		condition.value = "7";
		JSONObject json = condition.toJson();
		// With no operator set, toJson writes "=".
		assertEquals("=", json.getString("operator"));
		assertEquals("7", json.getString("value"));
		// With no target list, any name is a target; once target is [a], b is not.
		assertTrue(condition.isTarget("any"));
		condition.target = Arrays.asList("a");
		assertFalse(condition.isTarget("b"));
		// A condition with no key or value gives null instead of a JSON object.
		assertNull(new DDConditionBean().toJson());

		DDFilterBean filter = DDJsonUtils.parseBean("{\"title\":\"价格\",\"type\":\"price\",\"options\":["
				+ "{\"name\":\"全部\",\"condition\":{\"key\":\"price\",\"operator\":\">\",\"value\":\"0\"}},"
				+ "{\"name\":\"低价\",\"condition\":{\"key\":\"price\",\"operator\":\"<\",\"value\":\"10\"}}]}", DDFilterBean.class);
		// init runs before currentIndex is used; index 1 selects the second option.
		filter.init();
		filter.currentIndex = 1;
		assertEquals("低价", filter.getCurrentIndexName());
		assertEquals("<", filter.getCurrentCondition().operator);
		filter.minPrices = 5;
		filter.maxPrices = 50;
		// Once minPrices and maxPrices are set, the value becomes min and max joined by a comma, 5
		// and 50, replacing the option's 10.
		assertEquals("5,50", filter.getCurrentCondition().value);
	}
}
