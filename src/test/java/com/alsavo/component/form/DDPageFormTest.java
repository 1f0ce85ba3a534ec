package com.alsavo.component.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.init.InitUtils;
import com.alsavo.component.widget.input.manager.DDImageCallbackManager;
import com.alsavo.component.widget.input.ui.activity.InputReferenceActivity;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.alsavo.widget.locator.ui.activity.DDInputLocatorActivity;
import com.alsavo.widget.mediainputbase.MediaSelectorCallback;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipped form page (page 51, v_form): a required title is refused when empty; the stepper, the
 * chips and the pickers' windows (check box, city, category) fill the record that submit sends, with
 * the cover image uploaded first; the rows whose input opens in an alert or a window (text, radio wheel and window,
 * image window) send what was entered there; related records are picked from their model's list; a picked audio
 * file is uploaded and sent, and a .jpg photo as an image; the location picker gives back the address of the device's fix,
 * and its search, cleared, lists the nearby places again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDPageFormTest {
    private DDApiStandIn api;
    private Activity activity;
    /** The Activity whose windows find and tap look in. */
    private Activity top;

    @Before
    public void setUp() throws Exception {
        InitUtils.initBase(RuntimeEnvironment.getApplication());
        api = StandInTestSupport.startAsMemberOne("t-form");
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://container_form?module_id=51");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        activity = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
        top = activity;
        settle();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void emptyRequiredTitleIsRefused() {
        int contents = api.store().getAsJsonArray("contents").size();
        tap("提交");
        assertEquals("标题必填", StandInTestSupport.waitForToast());
        assertEquals(contents, api.store().getAsJsonArray("contents").size());
    }

    @Test
    public void everyRowShowsWithItsHeight() {
        // the group header's divider and the rows' dividers take no more than their own height
        for (String title : new String[]{"标题", "内容", "日期", "正文", "规格"}) {
            View row = find(title);
            assertTrue(title, row.getHeight() > 0 && row.getHeight() < 100);
        }
    }

    @Test
    public void pickedValuesAreSentWithTheUploadedCover() throws Exception {
        tap("+");
        tap("女");
        tap("爱好");
        tap("跑步");
        tap("完成");
        tap("城市");
        tap(find(R.id.ll_city_picker_guidance));
        ((EditText) find(R.id.et_search)).setText("杭");
        settle();
        tap("杭州");
        tap("分类");
        tap(find(R.id.iv_node_item_switch));
        tap("完成");
        submit();

        JsonObject sent = api.store().getAsJsonArray("contents").get(api.store().getAsJsonArray("contents").size() - 1).getAsJsonObject();
        assertEquals("市民投稿", sent.get("title").getAsString());
        assertEquals(2, sent.get("count").getAsInt());
        assertEquals("女", sent.get("gender").getAsString());
        assertEquals("[\"跑步\"]", sent.get("hobby").toString());
        assertEquals("杭州", sent.get("city").getAsString());
        assertTrue(sent.getAsJsonObject("cover").get("filename").getAsString().endsWith(".png"));
        assertTrue(api.store().getAsJsonObject("uploads").size() > 0);
    }

    @Test
    public void alertAndWindowModesSendTheirValues() {
        tap("作者");
        ((EditText) find("请输入作者")).setText("王小明");
        tap("确定");
        tap("来源");
        ((EditText) find("请输入来源")).setText("市民热线");
        tap("完成");
        // the wheel starts on the first option
        tap("紧急程度");
        tap("确定");
        tap("满意度");
        tap("不满意");
        tap("完成");
        tap("海报");
        pick(find(R.id.iv_image_content), "photo_2.png");
        tap("完成");
        // title and cover (required); pictures of its own, as a path is uploaded once a run
        ((EditText) find("请输入标题")).setText("市民投稿");
        pick(find(R.id.iv_input_image_widget), "photo_3.png");
        tap("提交");
        assertEquals("成功", StandInTestSupport.waitForToast());

        JsonObject sent = api.store().getAsJsonArray("contents").get(api.store().getAsJsonArray("contents").size() - 1).getAsJsonObject();
        assertEquals("王小明", sent.get("author").getAsString());
        assertEquals("市民热线", sent.get("source").getAsString());
        assertEquals("紧急", sent.get("urgency").getAsString());
        assertEquals("不满意", sent.get("rating").getAsString());
        assertTrue(sent.getAsJsonObject("poster").get("filename").getAsString().endsWith(".png"));
    }

    @Test
    public void relatedRecordsArePickedFromTheirModel() {
        tap("多个关联");
        top = Robolectric.buildActivity(InputReferenceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        tap("城市新图书馆今日开放");
        tap("地铁五号线试运行");
        tap("完成");
        top = activity;
        assertNotNull(find("城市新图书馆今日开放,地铁五号线试运行"));
    }

    @Test
    public void pickedAudioIsUploadedAndSent() {
        tap("音频");
        String tag = shadowOf(activity).getNextStartedActivity().getStringExtra("mTag");
        // the chosen file comes back as InputAudioActivity hands it on
        MediaSelectorCallback.get().callback(tag, new File("src/main/res/raw/shake_audio.wav").getAbsolutePath());
        for (int i = 0; i < 100 && find("shake_audio.wav") == null; i++) {
            settle();
        }
        assertNotNull(find("shake_audio.wav"));
        submit();
        JsonObject sent = api.store().getAsJsonArray("contents").get(api.store().getAsJsonArray("contents").size() - 1).getAsJsonObject();
        assertTrue(sent.getAsJsonObject("audio").get("m3u8").getAsString().endsWith(".wav"));
    }

    @Test
    public void jpgCoverIsUploadedAsAnImage() throws Exception {
        // a photo as cameras name them, .jpg
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ((EditText) find("请输入标题")).setText("市民投稿");
        tap(find(R.id.iv_input_image_widget));
        String tag = shadowOf(activity).getNextStartedActivity().getStringExtra("tag");
        DDImageCallbackManager.get().callback(tag, Collections.singletonList(photo.getAbsolutePath()));
        tap("提交");
        assertEquals("成功", StandInTestSupport.waitForToast());

        JsonObject sent = api.store().getAsJsonArray("contents").get(api.store().getAsJsonArray("contents").size() - 1).getAsJsonObject();
        assertTrue(String.valueOf(sent.get("cover")), sent.getAsJsonObject("cover").has("filename"));
        assertTrue(sent.getAsJsonObject("cover").get("filename").getAsString().endsWith(".jpg"));
    }

    @Test
    public void locationComesBackIntoTheRow() {
        System.setProperty("baidu.location.fix", "30.2741,120.1551");
        try {
            openLocator();
            tap("完成");
            top = activity;
            assertNotNull(find("浙江省杭州市上城区延安路"));
        } finally {
            System.clearProperty("baidu.location.fix");
        }
    }

    @Test
    public void clearedSearchShowsTheNearbyPlacesAgain() {
        System.setProperty("baidu.location.fix", "30.2741,120.1551");
        try {
            openLocator();
            tap(find(R.id.ll_locator_reset));
            EditText search = (EditText) find("搜索地点");
            // the field is cleared before the places for 北京 come
            search.setText("北京");
            search.setText("");
            settle();
            assertNull(find("东长安街"));
            assertNotNull(find("浙江省杭州市上城区延安路"));
        } finally {
            System.clearProperty("baidu.location.fix");
        }
    }

    /** Title and cover (the required fields), then submit, which uploads the files and sends the record. */
    private void submit() {
        ((EditText) find("请输入标题")).setText("市民投稿");
        tap(find(R.id.iv_input_image_widget));
        // the chosen picture comes back as ImageSelectorActivity hands it on
        String tag = shadowOf(activity).getNextStartedActivity().getStringExtra("tag");
        DDImageCallbackManager.get().callback(tag, Collections.singletonList(new File("src/main/res/drawable/community_post_send.png").getAbsolutePath()));
        tap("提交");
        assertEquals("成功", StandInTestSupport.waitForToast());
    }

    /** Taps the view and answers the image chooser it starts with that picture of the app's assets. */
    private void pick(View view, String picture) {
        tap(view);
        String tag = shadowOf(activity).getNextStartedActivity().getStringExtra("tag");
        DDImageCallbackManager.get().callback(tag, Collections.singletonList(new File("src/main/assets/standin/" + picture).getAbsolutePath()));
        settle();
    }

    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The newest shown view with that text (or hint), the popup windows first. */
    private void openLocator() {
        tap("位置");
        top = Robolectric.buildActivity(DDInputLocatorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // the map module's location page gives the fix
        Robolectric.buildActivity(DDModuleActivity.class, shadowOf(top).getNextStartedActivity()).setup();
        for (int i = 0; i < 50 && find("当前位置") == null; i++) {
            settle();
        }
    }

    private View find(String text) {
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(top.getWindowManager())).getViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text, 0);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(int id) {
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(top.getWindowManager())).getViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), null, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View v, String text, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (text == null ? v.getId() == id : v instanceof TextView
                && (text.contentEquals(((TextView) v).getText()) || text.contentEquals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(String text) {
        View v = find(text);
        assertNotNull(text, v);
        tap(v);
    }

    /** A tap goes to the first clickable view around it, or to the list row's item click. */
    private void tap(View v) {
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.isClickable()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        settle();
    }
}
