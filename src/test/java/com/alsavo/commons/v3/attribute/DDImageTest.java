/*
 * Checks how DDImage assembles a URL from host, dir, filepath and filename, and which size
 * suffixes getImageUrl adds on the image host. URLs on another host and gif files come back
 * unchanged.
 */
package com.alsavo.commons.v3.attribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 图片地址：host + dir + filepath + filename，图片服务器上的图按显示尺寸取
 */
@RunWith(RobolectricTestRunner.class)
public class DDImageTest {

	@Test
	public void buildsSizedUrlsOnImageHostOnly() {
		// The fully qualified name picks com.alsavo.commons.bean.DDImage. The unqualified DDImage
		// further down resolves to this test's own package, com.alsavo.commons.v3.attribute.
		com.alsavo.commons.bean.DDImage image = new com.alsavo.commons.bean.DDImage();
		image.host = "http://qnimg.v2.photos.example/";
		image.dir = "clientapi/image/";
		image.filepath = "2016/05/";
		image.filename = "a.jpg";
		String url = "http://qnimg.v2.photos.example/clientapi/image/2016/05/a.jpg";
		assertEquals(url, image.getImageUrl());
		assertEquals(url, image.toString());
		// Giving both sides yields mode 1 with w and h. Giving one side yields mode 2 with only
		// that side. Giving 0 by 0 adds no suffix at all.
		assertEquals(url + "?imageView2/1/w/200/h/100", image.getImageUrl(200, 100));
		assertEquals(url + "?imageView2/2/w/200", image.getImageUrl(200));
		assertEquals(url + "?imageView2/2/h/90", image.getImageUrl(0, 90));
		assertEquals(url, image.getImageUrl(0, 0));

		// 其他服务器的图与 gif 原样
		assertEquals("http://other.example/b.jpg", new DDImage("http://other.example/b.jpg").getImageUrl(200, 100));
		assertEquals("http://qnimg.v2.photos.example/c.gif",
				new com.alsavo.commons.bean.DDImage("http://qnimg.v2.photos.example/c.gif").getImageUrl(20, 20));
		// 只有地址的配置图片
		assertEquals("http://x.example/y.png", new DDImage(null, "http://x.example/y.png", false, null).getImageUrl());
	}
}
