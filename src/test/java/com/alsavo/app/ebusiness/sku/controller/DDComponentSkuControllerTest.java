/*
 * Drives the shared DDComponentSkuController from getInstance() with a two-dimension SKU table
 * parsed by Gson, recording every callback. Each sku_id update, or null, goes to a list, and
 * out-of-stock events go to a counter. A value is picked by setting isChecked and passing it to
 * comeOnSkuValueBean. Tests then read the last update, or ask isEnabled whether a value still
 * leads to a combination in stock. Because the controller is shared, each setUp calls init with a
 * newly parsed bean and registers a new callback.
 */
package com.alsavo.app.ebusiness.sku.controller;

import com.alsavo.app.ebusiness.sku.component.callback.OnSkuDataUpdateCallback;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 规格选择：选全规格时给出匹配且有库存的sku，没有库存的组合置灰，改选同一种规格时换掉旧值
 */
@RunWith(RobolectricTestRunner.class)
public class DDComponentSkuControllerTest {
    // 颜色(1): 红(1) 白(2)；尺码(2): S(1) M(2)。红M 无货，白S 没有这个组合
    private static final String SKUS = "{\"types\":["
            + "{\"k\":\"颜色\",\"kid\":\"1\",\"values\":[{\"kid\":\"1\",\"vid\":\"1\",\"v\":\"红\"},{\"kid\":\"1\",\"vid\":\"2\",\"v\":\"白\"}]},"
            + "{\"k\":\"尺码\",\"kid\":\"2\",\"values\":[{\"kid\":\"2\",\"vid\":\"1\",\"v\":\"S\"},{\"kid\":\"2\",\"vid\":\"2\",\"v\":\"M\"}]}],"
            + "\"maps\":[{\"key\":\"1_1,2_1\",\"sku_id\":\"11\",\"price\":\"10\",\"quantity\":\"5\"},"
            + "{\"key\":\"1_1,2_2\",\"sku_id\":\"12\",\"price\":\"12\",\"quantity\":\"0\"},"
            + "{\"key\":\"1_2,2_2\",\"sku_id\":\"22\",\"price\":\"13\",\"quantity\":\"3\"}]}";

    private DDComponentSkuController controller;
    private DDSkuBean skuBean;
    /**
     * Holds the sku_id of each onUpdateSku in order, or null when the selection matches no sku.
     * Tests read only the last entry.
     */
    private final List<String> updates = new ArrayList<>();
    /**
     * Counts onOutOfStock calls across a test.
     */
    private int outOfStock;

    @Before
    public void setUp() {
        skuBean = new Gson().fromJson(SKUS, DDSkuBean.class);
        // getInstance returns one shared controller, so each test calls init with its own newly
        // parsed bean before use.
        controller = DDComponentSkuController.getInstance();
        controller.init(skuBean);
        controller.setOnSkuDataUpdateCallback(new OnSkuDataUpdateCallback() {
            @Override
            public void onUpdateSku(DDSkuBean.DDSkuMapsBean skuMapsBean) {
                updates.add(skuMapsBean == null ? null : skuMapsBean.sku_id);
            }

            @Override
            public void onOutOfStock() {
                outOfStock++;
            }

            @Override
            public void notifyDataSetChanged() {
            }
        });
    }

    private DDSkuBean.DDSkuTypesBean.DDSkuValuesBean value(int type, int index) {
        return skuBean.types.get(type).values.get(index);
    }

    /**
     * The flag is set before the controller is told, so the controller sees the value as selected.
     */
    private void check(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean v) {
        v.isChecked = true;
        controller.comeOnSkuValueBean(v);
    }

    @Test
    public void fullSelectionGivesTheMatchingSku() {
        // With one of two dimensions chosen there is no full key yet, so the update is null.
        check(value(0, 0));
        assertNull(updates.get(updates.size() - 1));
        // Red plus S forms key 1_1,2_1, which maps to sku 11.
        check(value(1, 0));
        assertEquals("11", updates.get(updates.size() - 1));
        // 改选同一种规格的另一个值：红S → 白S 没有这个组合
        check(value(0, 1));
        assertNull(updates.get(updates.size() - 1));
        // Picking white replaces red in the colour dimension. White S has no map entry, so the
        // update is null and onOutOfStock fires once.
        assertEquals(1, outOfStock);
    }

    @Test
    public void combinationsWithoutStockAreGreyedOut() {
        // 什么都没选时每个值都有可买的组合
        assertTrue(controller.isEnabled(value(0, 0), true));
        assertTrue(controller.isEnabled(value(1, 0), true));
        // 选了红之后：红S 有货，红M 无货
        check(value(0, 0));
        assertTrue(controller.isEnabled(value(1, 0), true));
        // Red M exists but has quantity 0, so M is greyed out while S stays enabled.
        assertFalse(controller.isEnabled(value(1, 1), true));
        // 选了 M 的人只能配白
        controller.init(skuBean);
        // Red's flag was set directly on the shared bean by check(), so it is cleared by hand
        // before M is picked.
        value(0, 0).isChecked = false;
        check(value(1, 1));
        // With M chosen, red M has no stock but white M (sku 22) has 3.
        assertFalse(controller.isEnabled(value(0, 0), true));
        assertTrue(controller.isEnabled(value(0, 1), true));
    }

    @Test
    public void aValueIdInsideALongerIdIsNotTakenForIt() {
        // 颜色(1): 红(1) 白(10)；选红得到红的 sku，不是 key 里含 "1_1" 的白
        skuBean = new Gson().fromJson("{\"types\":[{\"k\":\"颜色\",\"kid\":\"1\",\"values\":["
                + "{\"kid\":\"1\",\"vid\":\"1\",\"v\":\"红\"},{\"kid\":\"1\",\"vid\":\"10\",\"v\":\"白\"}]}],"
                + "\"maps\":[{\"key\":\"1_10\",\"sku_id\":\"110\",\"price\":\"55\",\"quantity\":\"3\"},"
                + "{\"key\":\"1_1\",\"sku_id\":\"11\",\"price\":\"50\",\"quantity\":\"5\"}]}", DDSkuBean.class);
        // White's key 1_10 contains 1_1 as text and is listed first, so a substring match would
        // pick sku 110; red must still resolve to sku 11.
        controller.init(skuBean);
        check(value(0, 0));
        assertEquals("11", updates.get(updates.size() - 1));
    }
}
