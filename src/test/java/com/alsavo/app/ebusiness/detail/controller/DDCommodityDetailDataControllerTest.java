/*
 * Loads a commodity for the detail component c_detail through DDCommodityDetailDataController
 * against a seeded DDApiStandIn server, which needs no login. A found product arrives as a
 * DDCommodityBean with its stock, price and skus, and the controller keeps that bean. An unknown
 * id arrives as a NetCode error instead. load builds the component config and params, then polls
 * the main looper until one of the two callbacks fires.
 */
package com.alsavo.app.ebusiness.detail.controller;

import android.os.Looper;

import com.alsavo.app.ebusiness.callback.OnLoadDataCallback;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.standin.DDApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 立即购买/加入购物车前取商品详情：按详情组件和商品id取到库存、价格和规格；没有该商品时报错
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDCommodityDetailDataControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        // c_detail is declared a detail component for model product. Product 502 has stock 5,
        // price 60 and a single sku 21 priced 50 with quantity 2.
        out.write(("{\"members\":[],\"components\":{\"c_detail\":{\"detail\":true,\"model\":\"product\"}},\"contents\":["
                + "{\"id\":\"502\",\"model\":\"product\",\"title\":\"T恤\",\"unit_price\":{\"now\":\"60\"},\"num\":5,"
                + "\"skus\":{\"types\":[{\"k\":\"颜色\",\"kid\":\"1\",\"values\":[{\"kid\":\"1\",\"vid\":\"1\",\"v\":\"红\"}]}],"
                + "\"maps\":[{\"key\":\"1_1\",\"sku_id\":\"21\",\"price\":\"50\",\"quantity\":\"2\"}]}}]}").getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * The component id picks the detail component and the params map carries the product id.
     * result receives either the bean or the NetCode.
     */
    private Object load(DDCommodityDetailDataController controller, String id) throws InterruptedException {
        DDComponentConfig config = new DDComponentConfig();
        config.id = "c_detail";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        DDParams params = new DDParams();
        params.setParams(map);
        final Object[] result = new Object[1];
        controller.loadComponentData(config, params, new OnLoadDataCallback() {
            @Override
            public void onDDCommodityBean(DDCommodityBean data) {
                result[0] = data;
            }

            @Override
            public void onError(NetCode code) {
                result[0] = code;
            }
        });
        // Waits up to 100 × 30 ms (about 3 s), idling the main looper so the posted callback runs;
        // on a timeout, null is returned.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void loadsTheCommodityWithItsSkus() throws Exception {
        DDCommodityDetailDataController controller = new DDCommodityDetailDataController();
        DDCommodityBean bean = (DDCommodityBean) load(controller, "502");
        assertEquals(5, bean.num);
        // The bean carries the product's unit price of 60, not the sku's price of 50.
        assertEquals("60", bean.unit_price.now);
        assertFalse(bean.skus.isEmpty());
        // The sku map from the store reaches the bean, with sku 21 first.
        assertEquals("21", bean.skus.maps.get(0).sku_id);
        // The same bean passed to the callback is kept by the controller for later reads.
        assertEquals(bean, controller.getDDCommodityBean());
        // A fresh controller is used for 999; no such content exists, so the error callback fires
        // with a NetCode.
        assertTrue(load(new DDCommodityDetailDataController(), "999") instanceof NetCode);
    }
}
