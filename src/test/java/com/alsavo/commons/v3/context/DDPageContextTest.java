/*
 * Exercises DDPageContext.getValue, which picks its source by key prefix. The sources are page
 * parameters, the page's content bean, the literal text after node., the given item, and the
 * stored location for location. keys.
 */
package com.alsavo.commons.v3.context;

import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.v2.bean.DDContentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 数据绑定的取值前缀：page. 页面参数、data. 页面内容、node. 原样、无前缀为当前条目的内容
 */
@RunWith(RobolectricTestRunner.class)
public class DDPageContextTest {

	@Test
	public void prefixesChooseTheSource() {
		DDPageContext context = new DDPageContext();
		context.setParam("page.tab", "2");
		context.setContentBean(new DDContentBean("{\"id\":\"p1\",\"title\":\"页面\",\"author\":{\"name\":\"作者\"}}"), false);
		// 网络取得的内容优先于本地的
		context.setContentBean(new DDContentBean("{\"id\":\"p1\",\"title\":\"网络\"}"), true);
		DDContentBean item = new DDContentBean("{\"id\":\"i1\",\"title\":\"条目\",\"user\":{\"nick\":\"n\"}}");

		assertEquals("2", context.getValue("page.tab", item));
		// A page parameter that was never set reads as an empty string, not null.
		assertEquals("", context.getValue("page.none", item));
		assertEquals("网络", context.getValue("data.title", item));
		assertEquals("条目", context.getValue("title", item));
		// node.abc returns the text after the prefix itself, not a looked-up value.
		assertEquals("abc", context.getValue("node.abc", item));
		// 无前缀且没有条目时取页面内容
		assertEquals("网络", context.getValue("title", null));
		assertEquals("p1", context.getContentId());
		// underline2Camel turns snake case into lower camel case, so is_logged_in becomes
		// isLoggedIn.
		assertEquals("isLoggedIn", DDPageContext.underline2Camel("is_logged_in"));
	}

	@Test
	public void locationKeysReadTheStoredFix() {
		// Latitude and longitude are stored as strings in the shared settings, and getValue
		// returns them unchanged.
		DDSettingSharePreference.getSp().setLocLat("30.27");
		DDSettingSharePreference.getSp().setLocLon("120.15");
		DDPageContext context = new DDPageContext();
		assertEquals("30.27", context.getValue("location.latitude", null));
		assertEquals("120.15", context.getValue("location.longitude", null));
	}
}
