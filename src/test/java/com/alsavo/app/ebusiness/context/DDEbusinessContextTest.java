package com.alsavo.app.ebusiness.context;

import android.app.Activity;
import android.os.Looper;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.standin.DDApiStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 购物车链接 alsavo://ebusiness/...：加入购物车后本地购物车缓存随之刷新，改数量更新缓存，删除后缓存清空
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDEbusinessContextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;
    private Activity activity;
    private DDSqlite db;

    @Before
    public void setUp() throws Exception {
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        // Product 502 has one sku, 21, priced 50 with quantity 3; the cart edits are checked
        // against that quantity. Token t-demo maps to member 1.
        out.write(("{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\"}],\"tokens\":{\"t-demo\":\"1\"},"
                + "\"components\":{},\"contents\":[{\"id\":\"502\",\"model\":\"product\",\"title\":\"T恤\",\"unit_price\":{\"now\":\"60\"},\"num\":5,"
                + "\"skus\":{\"types\":[],\"maps\":[{\"key\":\"1_1\",\"sku_id\":\"21\",\"sku_name\":\"红\",\"price\":\"50\",\"quantity\":\"3\"}]}}]}")
                .getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
        DDUriController.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The database that getValidCommodities reads the cached cart from.
        db = DDSqlite.create(activity);
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * The callback stores either the data or the DDException. The loop waits up to 100 × 30 ms
     * (about 3 s) and idles the main looper each time so posted callbacks run. On a timeout, null
     * is returned.
     */
    private Object open(String uri) throws InterruptedException {
        final Object[] result = new Object[1];
        DDUriController.openUri(activity, uri, new DDUriCallback() {
            @Override
            public void success(Object data) {
                result[0] = data;
            }

            @Override
            public void error(DDException e) {
                result[0] = e;
            }
        }, null);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /**
     * Polls until the cache holds the expected number of items or about 3 s pass, then returns the
     * last read, so the caller's size assertion reports the real count.
     */
    private List<DDCartCommodity> cacheAfter(int size) throws InterruptedException {
        List<DDCartCommodity> cache = DDCartCacheUtils.getValidCommodities(db);
        for (int i = 0; i < 100 && cache.size() != size; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            cache = DDCartCacheUtils.getValidCommodities(db);
        }
        return cache;
    }

    @Test
    public void cartLinksKeepTheLocalCartInStep() throws Exception {
        // A successful add returns the string "success".
        assertEquals("success", open("alsavo://ebusiness/add_shopcart?product_id=502&sku_id=21&number=1"));
        List<DDCartCommodity> cache = cacheAfter(1);
        assertEquals(1, cache.size());
        assertEquals("21", cache.get(0).sku.sku_id);
        assertEquals(1, cache.get(0).number);

        // The edit is addressed by the cart item's id taken from the cache, not by the product or
        // sku id.
        Object edited = open("alsavo://ebusiness/edit_shopcart?id=" + cache.get(0).id + "&number=2");
        assertTrue(String.valueOf(edited), !(edited instanceof DDException));
        // This read happens right after the callback, so the cache already holds the new number
        // once the edit succeeds.
        assertEquals(2, DDCartCacheUtils.getValidCommodities(db).get(0).number);
        // 超过库存(3)被拒绝
        assertTrue(open("alsavo://ebusiness/edit_shopcart?id=" + cache.get(0).id + "&number=4") instanceof DDException);

        // This link is opened without a callback, so cacheAfter has to poll until the deletion
        // reaches the cache.
        DDUriController.openUri(activity, "alsavo://ebusiness/delete_shopcart?shopcart_id=" + cache.get(0).id);
        assertEquals(0, cacheAfter(0).size());
    }
}
