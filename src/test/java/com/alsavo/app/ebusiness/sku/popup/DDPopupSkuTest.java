package com.alsavo.app.ebusiness.sku.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.ebusiness.sku.controller.DDComponentSkuController;
import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.activity.DDModuleDialogActivity;
import com.alsavo.baseui.init.InitUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选规格浮层 alsavo://sku_page：按发布的页面配置(模块5、v_sku)打开，显示后台返回的商品规格，没选规格时不加入购物车
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDPopupSkuTest {
    /**
     * A new folder per test keeps each test's store file separate.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        // There are no members or tokens, so the page runs without a login. The product carries
        // its own skus: red sku 21 and white sku 22, each with stock.
        out.write(("{\"members\":[],\"tokens\":{},\"components\":{\"c_detail\":{\"detail\":true}},"
                + "\"contents\":[{\"id\":\"502\",\"model\":\"product\",\"title\":\"T恤\",\"unit_price\":{\"now\":\"60\"},\"num\":5,"
                + "\"skus\":{\"types\":[{\"k\":\"颜色\",\"kid\":\"1\",\"values\":[{\"kid\":\"1\",\"vid\":\"1\",\"v\":\"红\"},{\"kid\":\"1\",\"vid\":\"2\",\"v\":\"白\"}]}],"
                + "\"maps\":[{\"key\":\"1_1\",\"sku_id\":\"21\",\"price\":\"50\",\"quantity\":\"3\"},{\"key\":\"1_2\",\"sku_id\":\"22\",\"price\":\"55\",\"quantity\":\"2\"}]}}]}")
                .getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Base init runs first. Then the API URL in the resulting config is pointed at this
        // server.
        InitUtils.initBase(app);
        DDConfig.appConfig.api = api.getApiUrl();
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * Collects the texts of TextViews depth-first. Visibility is checked on each view alone, so a
     * visible child under a hidden parent is still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void skuPageShowsTheProductsSkus() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // openUri only starts an intent on the opener, which the test reads back and builds into
        // the activity itself.
        DDUriController.openUri(opener, "alsavo://sku_page?module_id=5&id=502&type=cart");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(DDModuleDialogActivity.class.getName(), intent.getComponent().getClassName());
        // 不做布局(visible)：规格标签在 FlexboxLayout 中
        DDModuleDialogActivity activity = Robolectric.buildActivity(DDModuleDialogActivity.class, intent)
                .create().start().resume().get();
        List<String> texts = new ArrayList<String>();
        // Polls up to 200 times at 30 ms, about 6 seconds, idling the looper and rebuilding the
        // list each round so the latest view tree is read.
        for (int i = 0; i < 200 && !texts.contains("红"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            texts(activity.getWindow().getDecorView(), texts);
        }
        // The collected texts serve as the failure message, showing what was on screen.
        assertTrue(texts.toString(), texts.contains("颜色") && texts.contains("红") && texts.contains("白"));
        assertTrue(texts.toString(), texts.contains("加入购物车"));
        // 头部显示的“请选择规格”占位数据不算选中的规格
        activity.findViewById(com.alsavo.ebusiness.R.id.btn_sku_bottom).performClick();
        assertEquals("请选择规格", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tagsRebuiltOnAPickLeaveTheSharedController() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://sku_page?module_id=5&id=502&type=cart");
        // visible() attaches and lays out the window here, unlike the first test, so the tags can
        // be found and clicked.
        DDModuleDialogActivity activity = Robolectric.buildActivity(DDModuleDialogActivity.class, shadowOf(opener).getNextStartedActivity())
                .create().start().resume().visible().get();
        View root = activity.getWindow().getDecorView();
        // Waits until red is shown before clicking it.
        StandInTestSupport.waitFor(() -> StandInTestSupport.findText(root, "红") != null);
        StandInTestSupport.findText(root, "红").performClick();
        // Idling runs the redraw posted by the click before the observers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // the pick redraws the colour row with new tags: only the two shown (红, 白) still watch the controller
        assertEquals(2, DDComponentSkuController.getInstance().countObservers());
    }
}
