/*
 * Tests order creation, cancellation, payment and recharge calls against an API server loaded from
 * a temporary store. The store holds one member with 20 coins, product 501 priced 30 with 10 in
 * stock, one default address, and one coin plan of value 60 priced 600. Each request is wrapped in
 * a Call, an ObjectRCB that records the success data or the error NetCode and waits in await()
 * while draining the main looper. createOrder settles two units through the cart and creates the
 * order from the result, and status() reads an order's state back from the order list. Between
 * calls the tests also edit api.store() directly to change balances and order states.
 */
package com.alsavo.app.ebusiness.rest;

import android.os.Looper;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.bean.DDProductParamBean;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.bean.DDVirtualCurrencyBean;
import com.alsavo.app.ebusiness.bean.wrapper.DDOrdersInfoWrapper;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;
import com.google.gson.JsonElement;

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
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单：结算后下单(待支付)，待支付的订单能取消、取消后不能再取消；在线支付只拿到收银台地址、
 * 虚拟币支付在余额不足时被拒绝，订单都仍待支付；充值订单按方案的价格(分)下单
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDOrderRestTest {
    /**
     * A new folder per test keeps each test's store file separate.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        // The 20 coins are less than the 60 an order of two cups costs. The plan's price 600, not
        // its value 60, is what the recharge order should total.
        out.write(("{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示\",\"coin\":20}],"
                + "\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":["
                + "{\"id\":\"501\",\"model\":\"product\",\"title\":\"保温杯\",\"unit_price\":{\"now\":\"30\"},\"num\":10}],"
                + "\"delivery_addresses\":[{\"id\":\"1\",\"member_id\":\"1\",\"name\":\"张三\",\"phone\":\"13800000000\",\"detail\":\"人民路1号\",\"is_default\":true}],"
                + "\"virtual_currency_plans\":[{\"id\":\"1\",\"type\":\"coin\",\"platform\":\"android\",\"value\":60,\"price\":600}]}")
                .getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        // The token maps to member 1 in the store, so every call is made as that member.
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /** Waits for a callback; result[0] is the data, result[1] the NetCode of an error. */
    private static abstract class Call<T> extends ObjectRCB<T> {
        /**
         * Slot 0 holds the data and slot 1 the raw NetCode, so error() can return its message and
         * callers can check either one.
         */
        final Object[] result = new Object[2];
        boolean done;

        @Override
        public void onSuccess(T t) {
            result[0] = t;
            done = true;
        }

        @Override
        public void onError(NetCode code) {
            result[1] = code;
            done = true;
        }

        /**
         * Runs up to 100 rounds of 30 ms with the main looper idled, then asserts a callback
         * arrived. It returns this so calls chain as call.await().data().
         */
        Call<T> await() throws InterruptedException {
            for (int i = 0; i < 100 && !done; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done);
            return this;
        }

        @SuppressWarnings("unchecked")
        T data() {
            // The cast holds because only onSuccess(T) writes slot 0. After an error it returns
            // null.
            return (T) result[0];
        }

        String error() {
            // Returns null when the call succeeded, otherwise the server's message.
            return result[1] == null ? null : ((NetCode) result[1]).msg;
        }
    }

    private DDOrdersInfo createOrder() throws InterruptedException {
        // The empty braces create an anonymous subclass, because Call is abstract.
        Call<DDProductsInfo> settle = new Call<DDProductsInfo>() {
        };
        // Settling 2 of product 501 at 30 each totals 60, compared with a small tolerance as a
        // floating value.
        DDCartRest.settle(new DDProductParamBean("501", 2), "", settle);
        DDProductsInfo products = settle.await().data();
        assertEquals(60, products.total, 0.001);
        // Only the id is filled in. It matches the address the store already holds for member 1.
        DDDeliveryAddress address = new DDDeliveryAddress();
        address.id = "1";
        Call<DDOrdersInfo> create = new Call<DDOrdersInfo>() {
        };
        DDOrderRest.createOrders(products, address, "尽快发货", false, create);
        DDOrdersInfo order = create.await().data();
        // Passing create.error() as the message makes a failed creation report the server's
        // reason.
        assertNotNull(create.error(), order);
        return order;
    }

    private String status(String orderNo) throws InterruptedException {
        Call<DDOrdersInfoWrapper> list = new Call<DDOrdersInfoWrapper>() {
        };
        DDOrderRest.getOrderList(list);
        // Returns null when no listed order has that number.
        for (DDOrdersInfo o : list.await().data().data) {
            if (o.order_no.equals(orderNo)) {
                return o.status;
            }
        }
        return null;
    }

    @Test
    public void unpaidOrderCanBeClosedOnce() throws Exception {
        DDOrdersInfo order = createOrder();
        // A new order starts unpaid, shown as 待支付, and keeps the quantity 2 from settlement.
        assertTrue(order.isUnPaid());
        assertEquals("待支付", order.getStatusString());
        DDCommodityInfo item = order.getItems().get(0);
        assertEquals(2, item.number);

        Call<JSONObject> close = new Call<JSONObject>() {
        };
        DDOrderRest.closeOrders(order, close);
        assertNull(close.await().error());
        assertEquals("closed", status(order.order_no));

        Call<JSONObject> again = new Call<JSONObject>() {
        };
        // Closing the same order a second time must be rejected once it is closed.
        DDOrderRest.closeOrders(order, again);
        assertNotNull(again.await().error());
    }

    @Test
    public void paymentNeverSucceedsByItself() throws Exception {
        DDOrdersInfo order = createOrder();
        // 在线支付：只得到本机的收银台地址，订单仍待支付
        Call<ArrayList<String>> channels = new Call<ArrayList<String>>() {
        };
        // getChannels takes an ArrayRCB, so this adapter forwards both callbacks into the Call to
        // reuse its waiting.
        DDPayRest.getChannels(new ArrayRCB<String>() {
            @Override
            public void onSuccess(ArrayList<String> strings) {
                channels.onSuccess(strings);
            }

            @Override
            public void onError(NetCode code) {
                channels.onError(code);
            }
        });
        assertTrue(channels.await().data().contains("alipay"));
        Call<String> charge = new Call<String>() {
        };
        DDPayRest.doCharge(order.order_no, "alipay", charge);
        // The online charge only yields a URL under the server's own pay/cashier/ path. The URL
        // also serves as the assertion message.
        assertTrue(charge.await().data(), charge.data().startsWith(api.getApiUrl() + "pay/cashier/"));
        assertEquals("unpaid", status(order.order_no));

        // 余额 20 不够付 60
        Call<Object> coin = new Call<Object>() {
        };
        // A 20-coin balance against a 60 total ends in the 余额不足 error.
        DDOrderRest.payVirtualCharge(order.order_no, coin);
        assertEquals("余额不足", coin.await().error());
        // 余额够了也付不成：订单仍待支付
        api.store().getAsJsonArray("members").get(0).getAsJsonObject().addProperty("coin", 100);
        Call<Object> enough = new Call<Object>() {
        };
        DDOrderRest.payVirtualCharge(order.order_no, enough);
        assertNotNull(enough.await().error());
        assertEquals("unpaid", status(order.order_no));
    }

    @Test
    public void rechargeOrderIsPricedInCentsAndRecordedOnlyWhenPaid() throws Exception {
        Call<ArrayList<DDVirtualCurrencyBean>> plans = new Call<ArrayList<DDVirtualCurrencyBean>>() {
        };
        // Same adapter as for getChannels, because getPlans also takes an ArrayRCB.
        DDVirtualCurrencyRest.getPlans("coin", new ArrayRCB<DDVirtualCurrencyBean>() {
            @Override
            public void onSuccess(ArrayList<DDVirtualCurrencyBean> list) {
                plans.onSuccess(list);
            }

            @Override
            public void onError(NetCode code) {
                plans.onError(code);
            }
        });
        DDVirtualCurrencyBean plan = plans.await().data().get(0);
        Call<DDOrdersInfo> order = new Call<DDOrdersInfo>() {
        };
        DDVirtualCurrencyRest.postOrder(plan.id, order);
        // The recharge order totals the plan's price 600 rather than its coin value 60.
        assertEquals(600, order.await().data().getTotal(), 0.001);

        Call<com.alsavo.app.ebusiness.bean.DDChargeBean> records = new Call<com.alsavo.app.ebusiness.bean.DDChargeBean>() {
        };
        // Page 1 of coin recharge records is empty while the recharge order is unpaid.
        DDVirtualCurrencyRest.getCharge("coin", 1, records);
        assertEquals(0, records.await().data().data.size());

        // 只有测试能把充值订单标为已支付
        for (JsonElement e : api.store().getAsJsonArray("orders")) {
            e.getAsJsonObject().addProperty("status", "paid");
        }
        Call<com.alsavo.app.ebusiness.bean.DDChargeBean> paid = new Call<com.alsavo.app.ebusiness.bean.DDChargeBean>() {
        };
        DDVirtualCurrencyRest.getCharge("coin", 1, paid);
        assertEquals(1, paid.await().data().data.size());
        // The record's amount comes from the plan's price and its value from the plan's coin
        // value.
        assertEquals(600, paid.data().data.get(0).amount);
        assertEquals(60, paid.data().data.get(0).value);
    }
}
