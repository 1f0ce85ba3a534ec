/*
 * Builds a one-entry id-to-config map, as a view file is read, and asks
 * DDConfigFactory.getStyleConfig for entry s1. The result is cast to the seek bar config so its
 * default and given values can be compared.
 */
package com.alsavo.commons.v3.factory;

import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 视图配置解析后，配置里没写的项取校验注解的缺省值，写了的保持原样
 */
@RunWith(RobolectricTestRunner.class)
public class DDConfigFactoryDefaultsTest {

	@Before
	public void setUp() {
		// DDViewPropertiesContext.init runs with the application context before each test, ahead
		// of any parsing.
		DDViewPropertiesContext.init(RuntimeEnvironment.getApplication());
	}

	private DDComponentStyleConfigWidgetInputSeekBar parse(String seekbar) {
		DDConfigFactory factory = new DDConfigFactory();
		// The given object is wrapped under key s1 and parsed with the factory's treeMapType,
		// giving the TreeMap that getStyleConfig takes.
		TreeMap<String, Object> map = DDJsonUtils.parseBean("{\"s1\":" + seekbar + "}", factory.treeMapType);
		return (DDComponentStyleConfigWidgetInputSeekBar) factory.getStyleConfig("s1", map);
	}

	@Test
	public void missingValuesGetTheDeclaredDefaults() {
		DDComponentStyleConfigWidgetInputSeekBar config = parse("{\"view\":\"widget_input_seekbar\",\"min_number\":10}");
		assertEquals(10, config.minNumber);
		// Only min_number was given, so 10 is kept. maxNumber 100, thumbNumberSize 12 and the
		// visible status text all come from defaults.
		assertEquals(100, config.maxNumber);
		assertEquals(12, config.thumbNumberSize);
		assertTrue(config.statusTextIsVisiable);
	}

	@Test
	public void givenValuesStayAsGiven() {
		DDComponentStyleConfigWidgetInputSeekBar config = parse(
				"{\"view\":\"widget_input_seekbar\",\"max_number\":50,\"status_text_is_visiable\":false}");
		assertEquals(50, config.maxNumber);
		assertFalse(config.statusTextIsVisiable);
	}
}
