/*
 * Checks color parsing in DDColor from config strings and from JSON, where a color may be a string
 * or an object with color and alpha. Also checks the older config DDColor with its color, alpha
 * and aColor fields.
 */
package com.alsavo.commons.v3.attribute;

import com.alsavo.commons.v3.utils.DDJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 颜色的解析：配置中的颜色串、JSON 中的颜色，老版颜色的换算
 */
@RunWith(RobolectricTestRunner.class)
public class DDColorTest {

	@Test
	public void parsesColorStrings() {
		// Six digits take full alpha and eight digits carry alpha first. Three digits expand each
		// digit, so F00 becomes FF0000, and the leading # is optional.
		assertEquals(0xFFFF0000, new DDColor("#FF0000").getColor());
		assertEquals(0x80FF0000, new DDColor("#80FF0000").getColor());
		assertEquals(0xFFFF0000, new DDColor("#F00").getColor());
		assertEquals(0xFF112233, new DDColor("112233").getColor());
		// 空串、错串为透明，不抛异常
		assertEquals(0, new DDColor("").getColor());
		assertEquals(0, new DDColor("#zz").getColor());
		assertEquals(0, com.alsavo.commons.v3.android.Color.parseColor(null));
	}

	@Test
	public void alphaHexAndShadowEdge() {
		DDColor color = new DDColor("#80FF0000");
		// getAlpha gives 1 for the alpha byte 0x80 and 0 for 0x00.
		assertEquals(1, color.getAlpha());
		assertEquals(0, new DDColor("#00FF0000").getAlpha());
		assertEquals("#80FF0000", color.getHexColor());
		// 去掉透明度的串（老版颜色的 color 字段）
		assertEquals("#FF0000", "#" + color.getHexColor().substring(3));
		// getEndColor(4) divides the alpha and keeps the color: 0x80 / 4 = 0x20.
		assertEquals(0x20FF0000, color.getEndColor(4));
		// Full alpha 255 times 0.4 is 102, which is 0x66.
		assertEquals(0x66FF0000, new DDColor("#FF0000").getScaleAlphaColor(0.4f));
	}

	@Test
	public void readsColorFromJsonStringOrObject() {
		DDLine line = DDJsonUtils.parseBean("{\"color\":\"#FF00FF00\",\"width\":2}", DDLine.class);
		assertEquals(0xFF00FF00, line.getIntColor());
		assertEquals(2f, line.getWidth(), 0f);

		line = DDJsonUtils.parseBean("{\"color\":{\"color\":\"#0000FF\",\"alpha\":0.5}}", DDLine.class);
		// The object form applies alpha 0.5 to 0000FF, which is expected as alpha 0x80.
		assertEquals(0x800000FF, line.getIntColor());

		line = DDJsonUtils.parseBean("{\"color\":null}", DDLine.class);
		// A JSON null leaves the color field null.
		assertNull(line.color);
	}

	@Test
	public void oldConfigColor() {
		com.alsavo.commons.config.DDColor old = new com.alsavo.commons.config.DDColor();
		old.color = "#112233";
		old.alpha = 0.5f;
		// alpha 0.5 becomes the alpha byte 0x80 in front of 112233.
		assertEquals(0x80112233, old.getColor());
		// 带透明度的 aColor 优先
		old.aColor = "#FF445566";
		assertEquals(0xFF445566, old.getColor());

		com.alsavo.commons.config.DDColor fromString = new com.alsavo.commons.config.DDColor("#40ABCDEF");
		// An eight-digit string keeps only the six color digits in color, while getColor still
		// yields alpha 0x40.
		assertEquals("#ABCDEF", fromString.color);
		assertEquals(0x40ABCDEF, fromString.getColor());
	}
}
