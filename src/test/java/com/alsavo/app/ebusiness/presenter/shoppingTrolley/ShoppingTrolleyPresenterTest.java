/*
 * Tests ShoppingTrolleyPresenter, the cart page's logic, against a seeded DDApiStandIn server with
 * member 1 logged in. Items are added through DDCartRest, and the presenter then fills the shared
 * lists valid and invalid and productsInfo that init handed it. The listener is a dynamic proxy
 * that logs every call's method name and first argument, in order, into events and args. waitFor
 * polls events, and lastTotal reads the argument of the latest onUpdateTotal. Tests call clear
 * before each step, so only that step's events are matched.
 */
package com.alsavo.app.ebusiness.presenter.shoppingTrolley;

import android.os.Looper;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDProductParamBean;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.callback.ShoppingTrolleyListener;
import com.alsavo.app.ebusiness.rest.DDCartRest;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;

import org.json.JSONObject;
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
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 购物车页的业务：加入购物车后取回，默认全选并按 单价×数量 合计，取消勾选和改数量重算合计，
 * 超过库存的数量被拒绝并退回，删除和结算只涉及勾选的商品
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class ShoppingTrolleyPresenterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;
    /**
     * events and args grow together, so the same index pairs a method name with its first
     * argument.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();
    private ShoppingTrolleyPresenter presenter;
    /**
     * The presenter fills these lists and this object in place, so the tests read the cart
     * straight from them.
     */
    private final List<DDCommodityInfo> valid = new ArrayList<>();
    private final List<DDCommodityInfo> invalid = new ArrayList<>();
    private final DDProductsInfo productsInfo = new DDProductsInfo();

    @Before
    public void setUp() throws Exception {
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        // Product 501 costs 30 with stock 10 and has no skus. Product 502 has sku 21, named 红,
        // priced 50 with quantity 2.
        out.write(("{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示\"}],"
                + "\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":["
                + "{\"id\":\"501\",\"model\":\"product\",\"title\":\"保温杯\",\"unit_price\":{\"now\":\"30\"},\"num\":10},"
                + "{\"id\":\"502\",\"model\":\"product\",\"title\":\"T恤\",\"unit_price\":{\"now\":\"60\"},\"num\":5,"
                + "\"skus\":{\"types\":[],\"maps\":[{\"key\":\"1_1\",\"sku_id\":\"21\",\"sku_name\":\"红\",\"price\":\"50\",\"quantity\":\"2\"}]}}]}")
                .getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
        presenter = new ShoppingTrolleyPresenter();
        presenter.init(valid, invalid, productsInfo);
        // The proxy stands in for every listener method; it records the call and returns null.
        presenter.setListener((ShoppingTrolleyListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ShoppingTrolleyListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] a) {
                        events.add(method.getName());
                        // Calls with no arguments are logged with a null argument, which keeps the
                        // two lists the same length.
                        args.add(a == null ? null : a[0]);
                        return null;
                    }
                }));
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * Waits up to about 3 s, idling the main looper each time. If the event never comes, the test
     * fails and the message lists every event seen.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    private float lastTotal() {
        // Throws if no onUpdateTotal has been logged since the last clear, because lastIndexOf
        // then returns -1.
        return (Float) args.get(events.lastIndexOf("onUpdateTotal"));
    }

    /**
     * Adds through the REST call directly and waits for its callback; any NetCode error fails the
     * test.
     */
    private void add(DDProductParamBean param) throws InterruptedException {
        final NetCode[] error = new NetCode[1];
        final boolean[] done = new boolean[1];
        DDCartRest.addToCardByNative(param, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                done[0] = true;
            }

            @Override
            public void onError(NetCode code) {
                error[0] = code;
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0] && error[0] == null);
    }

    private void clear() {
        events.clear();
        args.clear();
    }

    /**
     * Clears first, so waitFor cannot match a success event left over from an earlier load.
     */
    private void load() throws InterruptedException {
        clear();
        presenter.getShoppingCartCommodity();
        waitFor("onGetShoppingCartCommoditySuccess");
    }

    @Test
    public void totalFollowsCheckedItemsAndNumbers() throws Exception {
        add(new DDProductParamBean("501", 2));
        add(new DDProductParamBean("502", "21", 1));
        load();
        assertEquals(2, valid.size());
        presenter.autoCheckAllCommodity();
        // Both items are checked: 2 cups at 30 plus 1 shirt at its sku price of 50 (not the unit
        // price of 60) gives 110.
        assertEquals(30 * 2 + 50, lastTotal(), 0.001);

        // The order of valid is not fixed, so the cup is picked by its product id.
        DDCommodityInfo cup = valid.get(0).product.equals("501") ? valid.get(0) : valid.get(1);
        presenter.unCheckCommodity(cup);
        // Unchecking the cup removes 2 × 30 from the total: 110 − 60 = 50.
        assertEquals(50, lastTotal(), 0.001);
        presenter.checkCommodity(cup);

        // 改数量：服务端接受后合计随之变化
        clear();
        cup.setNumber(3);
        presenter.numberChanged(cup);
        waitFor("onNumberChangedSuccess");
        // The server accepted 3 cups: 3 × 30 + 50 = 140.
        assertEquals(30 * 3 + 50, lastTotal(), 0.001);

        // 超过库存(10)：被拒绝，数量退回3
        clear();
        cup.setNumber(11);
        presenter.numberChanged(cup);
        waitFor("onNumberChangedFail");
        // 11 exceeds the cup's stock of 10, so the number rolls back to 3 and the total stays at
        // 140.
        assertEquals(3, cup.number);
        assertEquals(30 * 3 + 50, lastTotal(), 0.001);

        // 重新取购物车：数量保存在服务端，勾选保留
        load();
        assertEquals(2, productsInfo.getProductsSize());
    }

    @Test
    public void settleAndDeleteOnlyTheCheckedItems() throws Exception {
        add(new DDProductParamBean("501", 1));
        add(new DDProductParamBean("502", "21", 2));
        load();
        presenter.autoCheckAllCommodity();
        // Only the shirt is unchecked, so the cup is the single checked item.
        DDCommodityInfo shirt = valid.get(0).product.equals("502") ? valid.get(0) : valid.get(1);
        presenter.unCheckCommodity(shirt);

        clear();
        presenter.settle();
        waitFor("onSettleSuccess");
        DDProductsInfo settled = (DDProductsInfo) args.get(events.indexOf("onSettleSuccess"));
        assertNotNull(settled);
        // Settling sends only the checked cup: 1 item, 1 × 30 = 30.
        assertEquals(1, settled.getProductsSize());
        assertEquals("501", settled.products.get(0).product);
        assertEquals(30, settled.total, 0.001);

        clear();
        // Deletes only the checked cup. After the reload, the shirt is the only valid item and
        // keeps its sku name.
        presenter.deleteCheckProducts();
        waitFor("onDeleteCheckCommoditySuccess");
        load();
        assertEquals(1, valid.size());
        assertEquals("502", valid.get(0).product);
        assertEquals("红", valid.get(0).getSkuProName());
    }
}
