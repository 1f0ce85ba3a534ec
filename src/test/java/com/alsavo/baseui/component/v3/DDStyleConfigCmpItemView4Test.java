/*
 * Parses a DDStyleConfigCmpItemView4 from JSON that sets navigatorPadding but no item padding. It
 * then checks that getMappingComponentCfg copies the navigator padding into all four item paddings
 * of the DDComponentCfg it returns.
 */
package com.alsavo.baseui.component.v3;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The item view 4 style maps its navigator padding onto the item padding of the old config.
 */
@RunWith(RobolectricTestRunner.class)
public class DDStyleConfigCmpItemView4Test {

    @Test
    public void navigatorPaddingBecomesTheItemPaddingWhenNoItemPaddingIsSet() {
        DDStyleConfigCmpItemView4 style = DDJsonUtils.parseBean("{\"style\":1,\"navigatorPadding\":8}",
                DDStyleConfigCmpItemView4.class);
        // The checks compare against what the getter returns rather than the raw 8 in the JSON;
        // all this line requires is a positive value.
        int padding = style.getNavigatorPadding();
        assertTrue(padding > 0);

        // The mapping needs a Context, which here is the Robolectric application.
        DDComponentCfg cfg = style.getMappingComponentCfg(RuntimeEnvironment.getApplication());
        assertEquals(padding, cfg.itemPaddingLeft);
        assertEquals(padding, cfg.itemPaddingTop);
        assertEquals(padding, cfg.itemPaddingRight);
        assertEquals(padding, cfg.itemPaddingBottom);
    }
}
