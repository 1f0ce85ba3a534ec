package com.alsavo.component.layout.helper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Field binding: the bound value is shaped by the view type and binding_data_type.
 */
public class DDComponentDataHelperTest {

    @Test
    public void valueIsShapedByViewAndDataType() {
        assertEquals(Collections.singletonList("新品"), DDComponentDataHelper.getData("tag_1_widget", "short_text", "新品"));
        assertNull(DDComponentDataHelper.getData("tag_2_widget", "price", "1"));
        assertNull(DDComponentDataHelper.getData("shopping_cart_operation_widget", "number", "3"));
        // Countdown: milliseconds left until the ISO-8601 end time
        long left = (Long) DDComponentDataHelper.getData("timer_widget", "datetime", "2099-01-01T00:00:00Z");
        assertTrue(left > 0);
        assertEquals("<p>x</p>", DDComponentDataHelper.getData("richtext_view", "text", "<p>x</p>"));
        // No data type: the raw value is kept
        assertEquals("raw", DDComponentDataHelper.getData("text_view", null, "raw"));
    }
}
