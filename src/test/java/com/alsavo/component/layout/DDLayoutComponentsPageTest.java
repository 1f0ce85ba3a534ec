package com.alsavo.component.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.component.layout.component.view.multiimages.view.NineGridlayout;
import com.alsavo.component.layout.component.view.slider.view.AutoScrollViewPager;
import com.alsavo.component.layout.component.view.slideslip.component.DDRecyclerView;
import com.alsavo.component.layout.component.viewgroup.countdown.DDCountDownView;
import com.alsavo.dduri.DDUriController;
import com.alsavo.photoviewer.DDPhotoViewerActivity;
import com.alsavo.standin.StandInTestSupport;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 布局组件在发布的页面上(30 活动详情、31 活动列表、32 商品、33 视频)按后台替身的数据显示，
 * 图片组件点开 alsavo://photos/viewer。屏幕够高，页面的组件都排出来。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class, qualifiers = "w360dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DDLayoutComponentsPageTest extends StandInTestSupport {
    /**
     * The content id is appended, e.g. DETAIL + "301" opens content 301 on module 30.
     */
    private static final String DETAIL = "alsavo://detail_container?module_id=30&content_id=";

    @Before
    public void pointAtStandIn() {
        DDConfig.init(RuntimeEnvironment.getApplication());
        // Set after DDConfig.init, so requests made in the test go to sApi's URL.
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void textViewsShowTheirBindingAndHideWhenEmpty() throws Exception {
        View page = open(DETAIL + "301", "西湖音乐节周末开幕");
        // The trailing space is part of the text: text() matches the whole text exactly.
        assertNotNull(text(page, "发布于 "));
        assertNotNull(text(page, "杭州,西湖区"));
        assertNotNull(text(page, "票价 30 元"));
        View empty = open(DETAIL + "302", "图书馆夜读活动");
        // Content 302 has no location, so the bound text view hides and is not found, because
        // texts() keeps only shown views.
        assertNull(text(empty, "杭州,西湖区"));
        assertEquals("票价 0 元", ((TextView) text(empty, "票价 0 元")).getText().toString());
    }

    @Test
    public void linearLayoutStacksAndRowsItsChildren() throws Exception {
        View page = open(DETAIL + "301", "西湖音乐节周末开幕");
        // The "发布于 " label's parent is a horizontal row, and that row sits in a vertical column.
        LinearLayout row = (LinearLayout) text(page, "发布于 ").getParent();
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row.getParent()).getOrientation());
        // The location label starts at or after the right edge of the "发布于 " label; the minus one
        // allows the two to touch.
        assertTrue(text(page, "杭州,西湖区").getLeft() > text(page, "发布于 ").getRight() - 1);
    }

    @Test
    public void frameLayoutCentresItsChild() throws Exception {
        View place = text(open(DETAIL + "301", "西湖音乐节周末开幕"), "地点：太子湾公园");
        View frame = (View) place.getParent();
        // Allows a one-pixel difference for integer halving: with a frame 301 wide, width / 2 is
        // 150 while the child's centre may come out as 151.
        assertEquals(frame.getWidth() / 2, place.getLeft() + place.getWidth() / 2, 1);
    }

    @Test
    public void flexboxLayoutFlowsItsChildrenInARow() throws Exception {
        View page = open(DETAIL + "301", "西湖音乐节周末开幕");
        View comments = text(page, "12 条评论");
        assertTrue(comments.getParent() instanceof FlexboxLayout);
        // Equal tops put "收藏" and the comment count on the same flex line, with the count further
        // right than "分享".
        assertEquals(text(page, "收藏").getTop(), comments.getTop());
        assertTrue(comments.getLeft() > text(page, "分享").getRight());
    }

    @Test
    public void layoutWrapperShowsItsHeaderAboveItsContent() throws Exception {
        View page = open(DETAIL + "301", "西湖音乐节周末开幕");
        int[] header = new int[2];
        int[] brief = new int[2];
        // Window coordinates are compared, because the header and the brief need not share a
        // parent.
        text(page, "摘要").getLocationInWindow(header);
        text(page, "三天二十支乐队，湖边草坪免费入场。").getLocationInWindow(brief);
        assertTrue(header[1] < brief[1]);
    }

    @Test
    public void networkAndLocalImagesLoad() throws Exception {
        // image_view and net_image_view show the indexpic, local_image_view a bundled picture; they follow the timer
        View timer = views(open(DETAIL + "301", "西湖音乐节周末开幕"), DDCountDownView.class).get(0);
        // The three images are the three children right after the timer in the same column.
        final ViewGroup column = (ViewGroup) timer.getParent();
        final int at = column.indexOfChild(timer);
        // The first two must hold a Glide bitmap, which comes from a completed network load; the
        // third, a bundled picture, only needs some drawable.
        waitFor(() -> ((ImageView) column.getChildAt(at + 1)).getDrawable() instanceof GlideBitmapDrawable
                && ((ImageView) column.getChildAt(at + 2)).getDrawable() instanceof GlideBitmapDrawable
                && ((ImageView) column.getChildAt(at + 3)).getDrawable() != null);
    }

    @Test
    public void tagsShowEachTagOrJoinThem() throws Exception {
        View page = open(DETAIL + "301", "西湖音乐节周末开幕");
        // Two text views show exactly "音乐", and one more shows the tags joined by " | ".
        assertEquals(2, texts(page, "音乐").size());
        assertNotNull(text(page, "音乐 | 免费 | 周末"));
        assertNull(text(open(DETAIL + "302", "图书馆夜读活动"), "音乐"));
    }

    @Test
    public void countdownRunsToTheEndTime() throws Exception {
        DDCountDownView timer = views(open(DETAIL + "301", "西湖音乐节周末开幕"), DDCountDownView.class).get(0);
        assertTrue(timer.isShown());
        // A remaining time above zero shows that the countdown is running toward an end time that
        // has not yet come.
        assertTrue(timer.getRemainTime() > 0);
        // Content 302 has no end time, so its timer is not visible.
        assertTrue(views(open(DETAIL + "302", "图书馆夜读活动"), DDCountDownView.class).get(0).getVisibility() != View.VISIBLE);
    }

    @Test
    public void cartStepperAddsTheProductToTheCart() throws Exception {
        login("demo", "demo123");
        // The cart starts without 帆布袋.
        JsonArray carts = sApi.store().getAsJsonArray("carts");
        // Removes backwards, so the indices not yet visited stay valid.
        for (int i = carts.size() - 1; i >= 0; i--) {
            if ("503".equals(carts.get(i).getAsJsonObject().get("product").getAsString())) carts.remove(i);
        }
        View page = open("alsavo://detail_container?module_id=32&content_id=503", "帆布袋");
        ViewGroup stepper = views(page, com.alsavo.baseui.extend.shopbutton.customeview.DDShopButtonViewLayout.class).get(0);
        // The stepper's third child adds one, and its second child shows the count checked at the
        // end.
        stepper.getChildAt(2).performClick();
        waitFor(() -> {
            // The store may have no "carts" yet, so an empty array is used; the wait ends once
            // product 503 is there with number 1.
            for (JsonElement e : sApi.store().has("carts") ? sApi.store().getAsJsonArray("carts") : new JsonArray()) {
                if ("503".equals(e.getAsJsonObject().get("product").getAsString())) {
                    return e.getAsJsonObject().get("number").getAsInt() == 1;
                }
            }
            return false;
        });
        assertEquals("1", ((TextView) stepper.getChildAt(1)).getText().toString());
    }

    @Test
    public void zoomHeaderShowsTheContentsPictureOrItsDefault() throws Exception {
        RecyclerView list = views(open(DETAIL + "301", "西湖音乐节周末开幕"), RecyclerView.class).get(0);
        // The header picture is the first child of the zoom list's first row.
        final ImageView header = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        waitFor(() -> header.getDrawable() instanceof GlideBitmapDrawable);
        list = views(open(DETAIL + "302", "图书馆夜读活动"), RecyclerView.class).get(0);
        // Content 302 has no picture of its own, so any drawable, the default one, passes.
        assertNotNull(((ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getDrawable());
    }

    @Test
    public void nineGridOpensThePhotoViewerAtTheTappedPhoto() throws Exception {
        Activity page = openActivity(DETAIL + "301", "西湖音乐节周末开幕");
        NineGridlayout grid = views(page.getWindow().getDecorView(), NineGridlayout.class).get(0);
        grid.getChildAt(2).performClick();
        // Tapping the third cell (index 2) opens the viewer with all four photos, starting at
        // index 2.
        assertViewer(page, 4, 2);
    }

    @Test
    public void sliderPagesThePhotosAndOpensTheViewer() throws Exception {
        Activity page = openActivity(DETAIL + "301", "西湖音乐节周末开幕");
        AutoScrollViewPager slider = views(page.getWindow().getDecorView(), AutoScrollViewPager.class).get(0);
        assertEquals(4, slider.getAdapter().getCount());
        // Jumps without scrolling and idles the looper, so the pager lays out page 1.
        slider.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < slider.getChildCount(); i++) {
            // The page being shown is the child whose left edge equals the pager's horizontal
            // scroll.
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) {
                slider.getChildAt(i).performClick();
            }
        }
        assertViewer(page, 4, 1);
    }

    @Test
    public void imageStripScrollsSidewaysAndOpensTheViewer() throws Exception {
        Activity page = openActivity(DETAIL + "301", "西湖音乐节周末开幕");
        DDRecyclerView strip = views(page.getWindow().getDecorView(), DDRecyclerView.class).get(0);
        assertEquals(4, strip.getAdapter().getItemCount());
        strip.getChildAt(1).performClick();
        assertViewer(page, 4, 1);
    }

    @Test
    public void verticalImagesStackAndOpenTheViewer() throws Exception {
        Activity page = openActivity(DETAIL + "301", "西湖音乐节周末开幕");
        View strip = views(page.getWindow().getDecorView(), DDRecyclerView.class).get(0);
        ViewGroup parent = (ViewGroup) strip.getParent();
        // the column follows the strip, the price, the tags, the timer and the three images
        ViewGroup column = null;
        // Looks after the strip for a LinearLayout with four children; if several match, the last
        // one is kept.
        for (int i = parent.indexOfChild(strip) + 1; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof LinearLayout && ((ViewGroup) parent.getChildAt(i)).getChildCount() == 4) {
                column = (ViewGroup) parent.getChildAt(i);
            }
        }
        assertNotNull(column);
        // The fourth image sits below the third, so the images are stacked, not in a row.
        assertTrue(column.getChildAt(3).getTop() > column.getChildAt(2).getTop());
        column.getChildAt(3).performClick();
        assertViewer(page, 4, 3);
    }

    @Test
    public void htmlBodyFillsTheAttachmentTemplates() throws Exception {
        final WebView body = views(open(DETAIL + "301", "西湖音乐节周末开幕"), WebView.class).get(0);
        // Waits until the WebView has had HTML loaded into it through loadDataWithBaseURL.
        waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<img src=\"http://img.alsavo.example/article/301-1.jpg\""));
        assertTrue(html.contains("data-column=\"tuji_1\"") && html.contains("开幕现场"));
        assertTrue(html.contains("data-column=\"videolink_1\"") && html.contains("开幕式回放"));
        // No template mark or unfilled ${...} placeholder is left in the HTML.
        assertTrue(!html.contains("m2o_mark") && !html.contains("${"));
    }

    @Test
    public void sideSlipListsTheContentsSideways() throws Exception {
        View page = open("alsavo://list_container?module_id=31", "最新活动");
        RecyclerView slip = (RecyclerView) page.findViewById(id("rv_abs_recycler_root"));
        assertEquals(2, slip.getAdapter().getItemCount());
        // The side-slip list's layout manager is a GridLayoutManager laid out horizontally.
        assertEquals(RecyclerView.HORIZONTAL, ((android.support.v7.widget.GridLayoutManager) slip.getLayoutManager()).getOrientation());
        // The second item starts at or after the right edge of the first, so the items run
        // sideways.
        assertTrue(slip.getChildAt(1).getLeft() >= slip.getChildAt(0).getRight());
    }

    @Test
    public void listShowsItsHeaderOrTheNoDataCell() throws Exception {
        assertEquals(2, texts(open("alsavo://list_container?module_id=31", "最新活动"), "图书馆夜读活动").size());
        JsonArray contents = sApi.store().getAsJsonArray("contents");
        // The copy is taken before the article records are removed, so the finally block can put
        // the full array back.
        JsonArray kept = contents.deepCopy();
        for (int i = contents.size() - 1; i >= 0; i--) {
            if ("article".equals(contents.get(i).getAsJsonObject().get("model").getAsString())) {
                contents.remove(i);
            }
        }
        try {
            // With no article left, the page shows its no-data text "暂无活动", and the header "最新活动"
            // is gone.
            assertNull(text(open("alsavo://list_container?module_id=31", "暂无活动"), "最新活动"));
        } finally {
            // JsonObject.add replaces the existing "contents" member, which restores the store for
            // the tests that follow.
            sApi.store().add("contents", kept);
        }
    }

    @Test
    public void photoViewerPagesTheUrisPhotosFromThePosition() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            photos.add("file:///android_asset/standin/photo_" + i + ".png");
        }
        DDUriController.openUri(opener, "alsavo://photos/viewer?position=1", photos);
        Activity viewer = Robolectric.buildActivity(DDPhotoViewerActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        // Position 1 counts from zero, so the viewer reads "2/3".
        assertNotNull(text(viewer.getWindow().getDecorView(), "2/3"));
        final List<ImageView> shown = views(viewer.getWindow().getDecorView(), ImageView.class);
        waitFor(() -> shown.get(0).getDrawable() instanceof GlideBitmapDrawable);

        // 超出的位置停在最后一张
        DDUriController.openUri(opener, "alsavo://photos/viewer?position=7", photos);
        viewer = Robolectric.buildActivity(DDPhotoViewerActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        assertNotNull(text(viewer.getWindow().getDecorView(), "3/3"));
    }

    @Test
    public void videoShowsTheFirstVideoOfTheList() throws Exception {
        View page = open("alsavo://list_container?module_id=33", "音乐节开幕式回放");
        // Only the list's first video is shown; the second one's title is not found.
        assertNull(text(page, "夜读活动花絮"));
        final ImageView poster = (ImageView) page.findViewById(id("iv_indexpic"));
        waitFor(() -> poster.getDrawable() instanceof GlideBitmapDrawable);
        // a tap plays the list's first video in the poster's place, under its title
        page.findViewById(id("indexpic_layout")).performClick();
        VideoView video = views(page, VideoView.class).get(0);
        assertTrue(video.isPlaying());
        assertNotNull(text((View) video.getParent(), "音乐节开幕式回放"));
    }

    // ---------------------------------------------------------------- helpers

    private static void assertViewer(Activity page, int count, int position) {
        // getNextStartedActivity takes the intent off the queue, so each tap's intent is checked
        // once.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DDPhotoViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(count, intent.getStringArrayListExtra(DDPhotoViewerActivity.KEY_PHOTOS).size());
        // A missing position extra reads as -1 and fails the check.
        assertEquals(position, intent.getIntExtra(DDPhotoViewerActivity.KEY_POSITION, -1));
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static View open(String uri, String shown) throws Exception {
        return openActivity(uri, shown).getWindow().getDecorView();
    }

    /** Opens the page as a tap would and runs the main looper until the text shows. */
    private static Activity openActivity(String uri, final String shown) throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, uri);
        // The DDModuleActivity is built from the intent that openUri started.
        final Activity page = Robolectric.buildActivity(DDModuleActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        waitFor(() -> text(page.getWindow().getDecorView(), shown) != null);
        // Clears the toasts shown while the page opened, so later checks see only newer ones.
        ShadowToast.reset();
        return page;
    }

    private static View text(View root, String text) {
        List<View> found = texts(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> texts(View root, final String text) {
        List<View> found = new ArrayList<>();
        for (TextView v : views(root, TextView.class)) {
            // Exact, whole-text matching, and only on views that are shown.
            if (v.isShown() && text.equals(v.getText().toString())) {
                found.add(v);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
