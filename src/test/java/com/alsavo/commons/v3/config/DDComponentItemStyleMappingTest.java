/*
 * Parses a v3 item group style from JSON, then checks what getMappingComponentCfg copies into the
 * older DDComponentCfg. That covers the style number, title settings, colours, the index picture
 * mask, the header title and the binding key from __meta__.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * v3 的 item 样式映射为老版组件配置（老版视图读取的 DDComponentCfg）
 */
@RunWith(RobolectricTestRunner.class)
public class DDComponentItemStyleMappingTest {

	@Test
	public void mapsColorsTextAndIndexPicIntoOldConfig() {
		DDComponentItemGroupStyle style = DDJsonUtils.parseBean("{\"style\":2,\"each_line_count\":3,"
				+ "\"title_textColor\":\"#80FF0000\",\"title_isVisiable\":true,\"title_lineNum\":2,"
				+ "\"itemNorBg\":{\"color\":\"#00FF00\"},\"divider_bg\":\"#0000FF\","
				+ "\"indexPic_isMask\":true,\"indexPic_maskBg\":\"#40000000\","
				+ "\"header_title_text\":\"头部\",\"__meta__\":{\"__binding__\":{\"field_key\":\"a.b\"}}}",
				DDComponentItemGroupStyle.class);
		// The snake-case key each_line_count lands in the camel-case field eachLineCount.
		assertEquals(3, style.eachLineCount);

		// The mapping takes a Context, here the Robolectric application.
		DDComponentCfg cfg = style.getMappingComponentCfg(RuntimeEnvironment.getApplication());
		// The old config keeps style as the string "2", and getStyle() returns it as the int 2.
		assertEquals("2", cfg.style);
		assertEquals(2, cfg.getStyle());
		assertTrue(cfg.title.isVisiable);
		assertEquals(2, cfg.title.lineNum);
		// An eight-digit colour keeps its alpha form in aColor and its six-digit form in color,
		// and getColor() gives the full ARGB value 0x80FF0000. Six-digit colours such as #00FF00
		// come back opaque, as 0xFF00FF00.
		assertEquals("#80FF0000", cfg.title.textColor.aColor);
		assertEquals("#FF0000", cfg.title.textColor.color);
		assertEquals(0x80FF0000, cfg.title.textColor.getColor());
		assertEquals(0xFF00FF00, cfg.itemNorBg.getColor());
		assertEquals(0xFF0000FF, cfg.divider.bg.getColor());
		assertTrue(cfg.indexPic.isMask);
		assertEquals(0x40000000, cfg.indexPic.maskBg.getColor());
		assertEquals("头部", cfg.header.title.titleName);
		// The key is taken from __meta__.__binding__.field_key.
		assertEquals("a.b", cfg.key);
		assertTrue(cfg.extendLayouts.isEmpty());
		// 没有配置的颜色映射为 null
		assertNull(cfg.title.textBgColor);
		assertFalse(cfg.header.isVisiable);
	}
}
