/*
 * Runs the shipped e-commerce pages against an API server started by StandInTestSupport as member
 * one, after logging in as demo so the member's coin balance is loaded. Pages are opened with
 * DDUriController.openUri on a blank opener activity. The intent this starts is captured and built
 * by Robolectric into a DDModuleActivity, or a DDEbusinessActivity for the address pages. Tests
 * then poll the view tree for texts, click them, and check toasts, dialogs, follow-up intents or
 * the server's store.
 */
package com.alsavo.app.ebusiness.ui.page;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.init.InitUtils;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.ebusiness.R;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static com.alsavo.standin.StandInTestSupport.waitFor;
import static com.alsavo.standin.StandInTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 发布的电商页面与数据(demo 登录)：付款按支付页配置给出渠道，余额支付答未付、在线支付进收银台；
 * 全部商品页(allproductconfig)带悬浮购物车栏；购物车全选、取消全选和清除失效商品；
 * 收货地址：删除、设默认、新增后列出、选中
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class, qualifiers = "h800dp")
public class DDCommercePagesTest {
    private DDApiStandIn api;
    private Activity opener;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitUtils.initBase(app);
        api = StandInTestSupport.startAsMemberOne("t-commerce");
        // PROPERTY_API is set before DDConfig.init(app) and cleared again in tearDown, so the next
        // test does not inherit it.
        System.setProperty(DDConfig.PROPERTY_API, api.getApiUrl());
        DDConfig.init(app);
        // 登录取回的会员带着虚拟币余额
        StandInTestSupport.login("demo", "demo123");
        // A bare activity that only launches URIs. start() and startFrom() read back the intents
        // it starts.
        opener = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDConfig.PROPERTY_API);
    }

    private Activity open(String uri) {
        return start(uri).get();
    }

    /**
     * setup() runs create, start, resume and visible, so the page is attached and laid out before
     * tests search it.
     */
    private ActivityController<DDModuleActivity> start(String uri) {
        DDUriController.openUri(opener, uri);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertNotNull(uri, intent);
        return Robolectric.buildActivity(DDModuleActivity.class, intent).setup();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly, or
     * null if none does. isShown needs the view and all its ancestors to be visible.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the text appears, then searches once more to return the view.
     */
    private static TextView waitForText(final View root, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        return find(root, text);
    }

    @Test
    public void payingAnOrderOffersTheShippedChannelsAndLeavesItUnpaid() throws Exception {
        Activity orders = open("alsavo://ebusiness/dd_my_order");
        View list = orders.getWindow().getDecorView();
        // 订单商品都带图片；最新的待付款订单 陶瓷水杯 ¥90，余额 100
        waitForText(list, "陶瓷水杯");
        waitForText(list, "付款").performClick();
        // Tapping 付款 opens a dialog sheet, which must list both payment channels.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(sheet, "虚拟币支付"));
        assertNotNull(find(sheet, "在线支付"));
        // Tapping the button labelled with the 90.00 total must end in the toast saying the
        // service is unavailable and the order unpaid.
        find(sheet, "立即支付 90.00").performClick();
        assertEquals("支付服务不可用，订单未支付", waitForToast());

        waitForText(list, "付款").performClick();
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(sheet, "在线支付").getParent()).performClick();
        find(sheet, "在线支付 ¥90.00").performClick();
        // The online payment opens another page, whose module_name extra is pay_order.
        Intent cashier = shadowOf(orders).getNextStartedActivity();
        assertEquals("pay_order", cashier.getStringExtra("module_name"));
    }

    @Test
    public void rechargingOnlineShowsThePlansPrice() throws Exception {
        View page = open("alsavo://ebusiness/virtual_charge").getWindow().getDecorView();
        // 充值 100 币 ¥10.00(价格按分存)，充值只给在线支付
        StandInTestSupport.click(waitForText(page, "¥10.00"));
        // The sheet appears only after the tapped plan is handled, so the wait checks that a
        // dialog is showing and lists the online channel.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线支付") != null;
            }
        });
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(sheet, "在线支付 ¥10.00"));
        ((View) find(sheet, "在线支付").getParent()).performClick();
        // Selecting the online channel must keep the plan's ¥10.00 price on the button.
        assertNotNull(find(sheet, "在线支付 ¥10.00"));
    }

    @Test
    public void allProductsPageListsTheProductsOverAnEmptyCartBar() throws Exception {
        View page = open("alsavo://ebusiness/product_all").getWindow().getDecorView();
        waitForText(page, "陶瓷水杯");
        assertNotNull(find(page, "纯棉T恤"));
        assertNotNull(find(page, "购物车是空的"));
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void emptyCartBarShowsItsTextWhereDecimalsTakeAComma() throws Exception {
        View page = open("alsavo://ebusiness/product_all").getWindow().getDecorView();
        waitForText(page, "陶瓷水杯");
        assertNotNull(find(page, "购物车是空的"));
    }

    @Test
    public void cartBarShowsTheSyncedCart() throws Exception {
        // Requests a cart reload from the server, then waits until the local database holds 2
        // valid commodities.
        DDUriController.openUri(opener, "alsavo://ebusiness/get_shopcart_data?is_reload=1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DDCartCacheUtils.getValidCommodities(DDSqlite.create(opener)).size() == 2;
            }
        });
        // 有效的 陶瓷水杯×1 ¥30、帆布袋×2 ¥15
        // 购物车栏第一次打开就读本地购物车
        View page = open("alsavo://ebusiness/product_all").getWindow().getDecorView();
        waitForText(page, "陶瓷水杯");
        // 1×30 + 2×15 gives ¥60.00, and 1 + 2 items gives the count 3.
        waitForText(page, "￥60.00");
        assertNotNull(find(page, "3"));
    }

    @Test
    public void cartSelectsAllUnselectsAllAndClearsInvalidItems() throws Exception {
        Activity cart = open("alsavo://ebusiness/shopping_cart");
        View root = cart.getWindow().getDecorView();
        waitForText(root, "限量徽章");
        // 页面创建和 onResume 各取一次购物车，整页取回会再全选：两次都到了再点
        settle();
        View all = cart.findViewById(R.id.eb_cb_trolley_select_all);
        // 取到后已全选，全选框未勾：第一下全选，第二下取消全选
        all.performClick();
        all.performClick();
        // After the second click the total is ¥0.00; the third click selects all again and the
        // total returns to ¥60.00.
        settle();
        assertNotNull(find(root, "¥0.00"));
        all.performClick();
        assertNotNull(find(root, "¥60.00"));

        // Clearing invalid items must leave 2 entries in the server's carts. The looper is then
        // idled so the list redraws without 限量徽章.
        find(root, "清除失效商品").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.store().getAsJsonArray("carts").size() == 2;
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(find(root, "限量徽章"));
    }

    /**
     * Runs a fixed 20 rounds of 30 ms, about 600 ms, with no condition, to let several responses
     * land before the next click.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The address pages start a DDEbusinessActivity, so intents from the opener or from the list
     * are built here.
     */
    private Activity startFrom(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(DDEbusinessActivity.class, intent).setup().get();
    }

    @Test
    public void addressesAreDeletedMadeDefaultAddedAndSelected() throws Exception {
        DDUriController.openUri(opener, "alsavo://ebusiness/delivery_address");
        final Activity list = startFrom(opener);
        final View root = list.getWindow().getDecorView();
        waitForText(root, "张三");
        // Clicks the first 删除 found, which the wait below expects to remove 张三.
        find(root, "删除").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, "张三") == null;
            }
        });
        // Clicks the first 默认地址 found, then waits until the first address in the store's
        // delivery_addresses is marked default.
        find(root, "默认地址").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.store().getAsJsonArray("delivery_addresses").get(0).getAsJsonObject().get("is_default").getAsBoolean();
            }
        });

        find(root, "新增收货地址").performClick();
        // The form opens from the list page, so its intent is read back from the list.
        Activity form = startFrom(list);
        ((TextView) form.findViewById(R.id.eb_et_edit_address_consignee)).setText("王五");
        ((TextView) form.findViewById(R.id.eb_et_edit_address_phone)).setText("13800000003");
        ((TextView) form.findViewById(R.id.tv_edit_address_district)).setText("浙江省 杭州市 拱墅区");
        ((TextView) form.findViewById(R.id.eb_et_edit_address_detail)).setText("湖墅南路5号");
        // Saving returns to the list, where 王五 appears; clicking that row's parent picks the
        // address and finishes the list.
        find(form.getWindow().getDecorView(), "保存").performClick();
        // 点选一个地址：选中后关闭列表
        ((View) waitForText(root, "王五").getParent()).performClick();
        assertTrue(list.isFinishing());
    }
}
