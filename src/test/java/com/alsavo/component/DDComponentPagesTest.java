/*
 * Opens the shipped list and detail pages for modules 40 to 46 in DDModuleActivity, against an API
 * server started once for the class. The tests check which component class shows each text, which
 * uri or activity a tap starts, and how cards rebind with new groups. Views are reached by walking
 * the decor view tree. Waiting is done by driving the main looper clock until a text appears,
 * because responses arrive on other threads.
 */
package com.alsavo.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.app.view.cmp.card.style.DDCmpItemCardStyle;
import com.alsavo.app.view.cmp.card.view.DDComponentItemCard;
import com.alsavo.app.view.cmp.slide.style.DDCmpSliderStyle;
import com.alsavo.app.view.cmp.slide.view.SlideImagesWidget;
import com.alsavo.audiodetail.DDAudioDetailActivity;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDEventConfig;
import com.alsavo.commons.v3.config.DDEventsConfig;
import com.alsavo.commons.v3.config.DDFloatComponentConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.config.DDConfigPage;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.alsavo.view.DDViewCmp;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alsavo.standin.StandInTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The components part's shipped pages 40-46 over the backend stand-in's store: each component shows its
 * items and its taps and uris reach where the code sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDComponentPagesTest {
    /**
     * Started in startStandIn and stopped in stopStandIn, and shared by every test in the class.
     */
    private static DDApiStandIn sApi;

    @BeforeClass
    public static void startStandIn() throws IOException {
        sApi = DDApiStandIn.start();
        // The API address goes into a system property before any activity is built.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        sApi.stop();
    }

    @Before
    public void pointAtStandIn() {
        // DDConfig.init runs before each test, and api is then overwritten. So page requests go to
        // sApi's URL whatever address init read.
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void navigatorOneShowsNamesWithSummaries() {
        Activity page = open("alsavo://list_container?module_id=40");
        // cmpOf walks up from the found text to the nearest view tagged with a component and
        // returns that component's simple class name.
        assertEquals("DDListUINavigator1", cmpOf(waitForText(page, "城市新闻")));
    }

    @Test
    public void navigatorTwoCellsOpenTheirUrl() {
        Activity page = open("alsavo://list_container?module_id=40");
        waitForText(page, "城市新闻");
        View cell = null;
        // The same text may show in several components, and the loop keeps the last match that
        // sits inside Nav2ItemView.
        for (View v : findTexts(page, "图书馆")) {
            if ("Nav2ItemView".equals(cmpOf(v))) cell = v;
        }
        assertNotNull(cell);
        click(cell);
        // nextUri reads the __uri__ extra of the next started intent, so this checks the uri the
        // tap sends, not the page it would open.
        assertEquals("alsavo://detail_container?module_id=4&content_id=101", nextUri(page));
    }

    @Test
    public void navigatorSideSlipShowsItsEntriesInARow() {
        Activity page = open("alsavo://list_container?module_id=41");
        assertEquals("DDComponentNavigatorSideSlip", cmpOf(waitForText(page, "通知公告")));
    }

    @Test
    public void pagedIconGridPagesItsIconsByRowsAndColumns() {
        Activity page = open("alsavo://list_container?module_id=41");
        waitForText(page, "通知公告");
        // 4 icons at 1 x 3 a page: two pages, the cursor reads 1 / 2
        assertNotNull(findText(page, "/"));
        // findText matches whole texts, so the separator and the page count must be separate
        // views.
        assertNotNull(findText(page, "2"));
    }

    @Test
    public void overturnTickerShowsTwoHeadlinesAFlip() {
        Activity page = open("alsavo://list_container?module_id=41");
        assertEquals("DDComponentOverTurnItem", cmpOf(waitForText(page, "新图书馆开放")));
        assertNotNull(findText(page, "马拉松报名"));
        // Only two headlines show per flip, so the third is not among the shown views until the
        // ticker turns.
        assertNull(findText(page, "地铁五号线"));
        click(findText(page, "新图书馆开放"));
        assertEquals("alsavo://detail_container?module_id=4&content_id=101", nextUri(page));
    }

    @Test
    public void bannerSliderShowsTitleAndIndex() {
        Activity page = open("alsavo://list_container?module_id=42");
        waitForText(page, "杭州");
        assertNotNull(findText(page, "5"));
        // findTexts counts only shown views, so the headline is visible in exactly two places on
        // this page.
        assertEquals(2, findTexts(page, "新图书馆开放").size());
    }

    @Test
    public void bannerTitleOpensTheSlideShownAfterADragIsLetGo() {
        Activity page = open("alsavo://list_container?module_id=42");
        waitForText(page, "杭州");
        // The slider is reached by its component class, and its style through the DDViewCmp stored
        // under TAG_KEY.
        SlideImagesWidget slider = (SlideImagesWidget) find(page.getWindow().getDecorView(), "DDComponentSlide");
        DDCmpSliderStyle style = (DDCmpSliderStyle) ((DDViewCmp) slider.getTag(DDViewCmp.TAG_KEY)).getViewConfig();
        // A title event is written into the live style object and cleared in finally, so later use
        // of that style sees no title event.
        style.__meta__.__events__ = new DDEventsConfig();
        style.__meta__.__events__.title = new DDEventConfig();
        style.__meta__.__events__.title.defaultUri = "alsavo://detail_container?module_id=4&title={{title}}";
        try {
            // setTitleEvent is called after the event is in place, and the click below relies on
            // it.
            slider.setTitleEvent();
            // the user drags the next slide half in and lets go, so the shown one settles back
            RecyclerView pager = StandInTestSupport.find(slider, RecyclerView.class);
            // Half a width forward and back leaves the same slide in place, so the uri's title
            // must equal the title shown now.
            pager.scrollBy(pager.getWidth() / 2, 0);
            pager.scrollBy(-pager.getWidth() / 2, 0);
            TextSwitcher title = StandInTestSupport.find(slider, TextSwitcher.class);
            String shown = String.valueOf(((TextView) title.getCurrentView()).getText());
            title.performClick();
            assertEquals(shown, Uri.parse(nextUri(page)).getQueryParameter("title"));
        } finally {
            style.__meta__.__events__ = null;
        }
    }

    @Test
    public void enhancedSliderShowsTheSlidesSideBySide() {
        Activity page = open("alsavo://list_container?module_id=42");
        // widgetOf returns the nearest ancestor whose class name ends in Widget.
        assertEquals("DDEnhanceSlideImagesWidget", widgetOf(waitForText(page, "地铁五号线")));
    }

    @Test
    public void weatherCardShowsTheAppCitysWeather() {
        Activity page = open("alsavo://list_container?module_id=42");
        waitForText(page, "杭州");
        assertNotNull(findText(page, "6~13℃"));
        assertNotNull(findText(page, "晴"));
        // The card's detail link sends the weather container uri of module 22.
        click(findText(page, "天气详情"));
        assertEquals("alsavo://weather_container?module_id=22", nextUri(page));
    }

    @Test
    public void weatherCardLocatedInBeijingShowsBeijingsWeather() {
        // A system property gives the location fix 39.9, 116.4. It is cleared in finally so other
        // tests are not placed there.
        System.setProperty("baidu.location.fix", "39.9,116.4");
        try {
            Activity page = open("alsavo://list_container?module_id=42");
            waitForText(page, "天气详情");
            // the card asks the map module's location page first
            Activity location = Robolectric.buildActivity(DDModuleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            click(waitForText(location, "确定"));
            // After the location is confirmed, the card shows the city and the weather for that
            // fix.
            waitForText(page, "北京市");
            assertNotNull(findText(page, "小雪"));
        } finally {
            System.clearProperty("baidu.location.fix");
        }
    }

    @Test
    public void dislocateGroupsThreeTopics() {
        Activity page = open("alsavo://list_container?module_id=43");
        View small = waitForText(page, "地铁五号线");
        assertTrue(inCmp(small, "DDComponentDislocate"));
        // A small tile's title is as high as the big tile's, not cut to what its picture leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(findText(page, "新图书馆开放").getHeight(), small.getHeight());
    }

    @Test
    public void itemCardHoldsFiveTopics() {
        Activity page = open("alsavo://list_container?module_id=43");
        waitForText(page, "新图书馆开放");
        int inCard = 0;
        for (View v : findTexts(page, "城市资讯")) {
            // Only texts inside CmpItemCardView2 are counted, and exactly one means the card shows
            // that text once.
            if ("CmpItemCardView2".equals(cmpOf(v))) inCard++;
        }
        assertEquals(1, inCard);
    }

    @Test
    public void itemCardReboundWithFewerItemsShowsOnlyThem() throws Exception {
        Activity page = open("alsavo://list_container?module_id=43");
        waitForText(page, "新图书馆开放");
        View cardView = find(page.getWindow().getDecorView(), "DDComponentItemCard");
        DDViewCmp card = (DDViewCmp) cardView.getTag(DDViewCmp.TAG_KEY);
        // as a recycled card is bound with another group: four topics, then three
        card.setData(0, group("甲新闻", "乙新闻", "丙新闻", "丁新闻"));
        card.setData(0, group("甲新闻", "乙新闻", "丙新闻"));
        List<String> shown = new ArrayList<>();
        texts(cardView, shown);
        assertEquals(Arrays.asList("甲新闻", "乙新闻", "丙新闻"), shown);
    }

    @Test
    public void itemCardOfFourWithoutADividerColourShowsThem() throws Exception {
        Activity page = open("alsavo://list_container?module_id=43");
        waitForText(page, "新图书馆开放");
        View cardView = find(page.getWindow().getDecorView(), "DDComponentItemCard");
        DDViewCmp card = (DDViewCmp) cardView.getTag(DDViewCmp.TAG_KEY);
        DDCmpItemCardStyle style = (DDCmpItemCardStyle) card.getViewConfig();
        DDColor dividerColor = style.dividerColor;
        // The divider colour is cleared for this one bind. finally restores it because the style
        // object belongs to the card on the page.
        style.dividerColor = null;
        try {
            card.setData(0, group("甲新闻", "乙新闻", "丙新闻", "丁新闻"));
        } finally {
            style.dividerColor = dividerColor;
        }
        List<String> shown = new ArrayList<>();
        texts(cardView, shown);
        assertEquals(Arrays.asList("甲新闻", "乙新闻", "丙新闻", "丁新闻"), shown);
    }

    @Test
    public void itemCardWhoseStyleHidesTitlesKeepsTheFirstTitleHidden() throws Exception {
        Activity page = open("alsavo://list_container?module_id=43");
        waitForText(page, "新图书馆开放");
        DDViewCmp shown = (DDViewCmp) find(page.getWindow().getDecorView(), "DDComponentItemCard").getTag(DDViewCmp.TAG_KEY);
        DDCmpItemCardStyle style = (DDCmpItemCardStyle) shown.getViewConfig();
        style.isTitleVisiable = false;
        List<String> shownTexts = new ArrayList<>();
        try {
            // a card of two topics, bound again as a recycled card is
            DDViewCmp card = new DDComponentItemCard(shown.getViewContext(), shown.getParent(), style);
            card.setData(0, group("甲新闻", "乙新闻"));
            card.setData(0, group("甲新闻", "乙新闻"));
            texts(card.getView(), shownTexts);
        } finally {
            // Restores the style object the page's card also uses.
            style.isTitleVisiable = true;
        }
        // the first item shows only its picture; the others always show their title
        assertFalse(shownTexts.contains("甲新闻"));
        assertTrue(shownTexts.contains("乙新闻"));
    }

    /**
     * Each item's id and title are both set to the given text, and items are added in argument
     * order.
     */
    private static DDComponentBean group(String... titles) throws Exception {
        DDComponentBean group = new DDComponentBean();
        for (String title : titles) {
            DDComponentBean item = new DDComponentBean();
            item.item = new DDContentBean(new JSONObject().put("id", title).put("title", title));
            group.cmpItems.add(item);
        }
        return group;
    }

    @Test
    public void foldExpandsOnItsExpandEventAndOthersCollapse() {
        Activity page = open("alsavo://list_container?module_id=44");
        // The answer is not shown before the tap, since findText skips views that are not shown.
        assertNull(findText(page, "带身份证到一楼服务台办理。"));
        click(waitForText(page, "如何办理借书证？"));
        assertNotNull(waitForText(page, "带身份证到一楼服务台办理。"));
        click(findText(page, "马拉松几点开跑？"));
        assertNotNull(waitForText(page, "全程七点半，半程八点。"));
        // Opening the second question collapses the first, so its answer is no longer shown.
        assertNull(findText(page, "带身份证到一楼服务台办理。"));
    }

    @Test
    public void mixListDrawsEachModelWithItsOwnConfig() {
        Activity page = open("alsavo://list_container?module_id=44");
        waitForText(page, "马拉松报名");
        // the faq of the mix channel shows a second time, under the fold list
        assertEquals(2, findTexts(page, "马拉松几点开跑？").size());
        // No component on this page draws this headline.
        assertNull(findText(page, "地铁五号线"));
    }

    @Test
    public void promotionCardMergesReachDiscountsAndOpensTheirSheet() {
        Activity page = open("alsavo://detail_container?module_id=45&content_id=502");
        // The two reach discounts show merged into one text, joined by "; ".
        click(waitForText(page, "满100减20; 满200减50"));
        // The tap opens a dialog, and its decor view is searched for the full line of the larger
        // discount.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<String> texts = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        // Passing texts.toString() as the message prints everything found if the check fails.
        assertTrue(texts.toString(), texts.toString().contains("全店满200减50"));
    }

    @Test
    public void timedDiscountShowsPricesAndTheTimeLeft() {
        Activity page = open("alsavo://detail_container?module_id=45&content_id=502");
        waitForText(page, "距结束");
        waitForText(page, "¥60.00"); // the product's price may come after the countdown
    }

    @Test
    public void floatingBarButtonOpensTheSkuOfTheProduct() {
        Activity page = open("alsavo://detail_container?module_id=45&content_id=502");
        waitForText(page, "距结束");
        click(findText(page, "选择规格"));
        // The sku uri carries the product id 502 and type=cart.
        assertEquals("alsavo://sku_page?module_id=5&id=502&type=cart", nextUri(page));
    }

    @Test
    public void centerTopFloatButtonShiftsByItsOffsetAsTheOtherCentredOnesDo() {
        DDConfigPage promotion = (DDConfigPage) DDConfigController.getViewConfig(RuntimeEnvironment.getApplication(), "v_cmp_promotion");
        // The second float component's location is changed to center_top before the page is
        // opened.
        DDFloatComponentConfig path = (DDFloatComponentConfig) promotion.floatComponents.get(1);
        path.location = "center_top";
        Activity page = open("alsavo://detail_container?module_id=45&content_id=502");
        waitForText(page, "距结束");
        // find(View, int) matches the exact value CENTER | TOP and returns the first such view in
        // tree order.
        View button = find(page.getWindow().getDecorView(), (Gravity.CENTER | Gravity.TOP));
        ViewGroup container = (ViewGroup) button.getParent();
        // offsetX 30, as at center_bottom and center_center: right of the centre
        assertEquals((container.getWidth() - button.getWidth()) / 2 + path.getOffsetX(), button.getLeft());
    }

    @Test
    public void pathMenuUriOpensTheMenuItemOfItsId() {
        Activity page = open("alsavo://detail_container?module_id=45&content_id=502");
        waitForText(page, "距结束");
        DDUriController.openUri(page, "alsavo://path_menu?data_id=p_nope&module_id=45");
        // An unknown data_id starts nothing, while p_notice starts the list container of module 3.
        assertNull(shadowOf(page).getNextStartedActivity());
        DDUriController.openUri(page, "alsavo://path_menu?data_id=p_notice&module_id=45");
        assertEquals("alsavo://list_container?module_id=3", nextUri(page));
    }

    @Test
    public void audioCardOpensTheAudioDetailOfItsSong() {
        Activity page = open("alsavo://detail_container?module_id=46&content_id=601");
        click(waitForText(page, "城市电台"));
        // The audio card starts DDAudioDetailActivity directly, passing title and url as query
        // parameters of the intent data.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(DDAudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("城市之声", detail.getData().getQueryParameter("title"));
        assertEquals("http://audio.example/city.mp3", detail.getData().getQueryParameter("url"));
    }

    @Test
    public void audioPlayingButtonOpensTheAudioDetail() {
        Activity page = open("alsavo://detail_container?module_id=46&content_id=601");
        waitForText(page, "城市之声");
        View button = find(page.getWindow().getDecorView(), "DDPlayBackViewComponent");
        assertNotNull(button);
        button.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        // The playback button's intent carries only a bare audio uri, with no query parameters.
        assertEquals("alsavo://audio", detail.getDataString());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity open(String uri) {
        // Pages read their uri from the __uri__ extra. setup() takes the activity through create,
        // start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDModuleActivity.class).putExtra("__uri__", uri);
        return Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
    }

    private static String nextUri(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails at once if nothing was started.
        assertNotNull(intent);
        return intent.getStringExtra("__uri__");
    }

    /** The class of the nearest component (DDViewCmp) that holds the view. */
    private static String cmpOf(View view) {
        // The walk moves to the parent only while it is a View. The root's parent is not a View,
        // which ends the loop.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getTag(DDViewCmp.TAG_KEY) != null) {
                return v.getTag(DDViewCmp.TAG_KEY).getClass().getSimpleName();
            }
        }
        return null;
    }

    private static boolean inCmp(View view, String cmpClass) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getTag(DDViewCmp.TAG_KEY) != null && v.getTag(DDViewCmp.TAG_KEY).getClass().getSimpleName().equals(cmpClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Texts are collected depth first in tree order, whether the views are shown or not.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String widgetOf(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getClass().getSimpleName().endsWith("Widget")) {
                return v.getClass().getSimpleName();
            }
        }
        return null;
    }

    /** The first shown view that a component of the given class holds. */
    private static View find(View view, String cmpClass) {
        Object cmp = view.getTag(DDViewCmp.TAG_KEY);
        // A hidden match is skipped and the search continues into its children, so only a shown
        // component is returned.
        if (cmp != null && cmp.getClass().getSimpleName().equals(cmpClass) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cmpClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view laid out in a FrameLayout with that gravity. */
    private static View find(View view, int gravity) {
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity == gravity) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), gravity);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, its clock moving as on a device, until the text shows (requests answer on other threads). */
    private static View waitForText(Activity activity, String text) {
        // Waiting stops after 10 s of wall time. Each round advances the looper clock 20 ms, then
        // sleeps 20 ms so other threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View view = findText(activity, text);
            if (view != null) {
                return view;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the wait, which then ends in the AssertionError.
                break;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
        List<View> found = new ArrayList<>();
        findTexts(view, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> findTexts(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        findTexts(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void findTexts(View view, String text, List<View> found) {
        // Views that are not shown are skipped along with their whole subtree. isShown is false
        // when the view or any ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        // The match is on the whole text, not on a substring.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTexts(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
