/*
 * Opens board 76 and taps view 1002 to start the publish editor in DDEbusinessActivity. It then
 * enters text and taps 发表 twice with real touch events. The number of stored posts, taken before
 * the taps, must grow by exactly one once the editor finishes and pending main-thread work has
 * run. tap() sends a down and an up event and idles the main looper, so each tap's click runs
 * before the next one.
 */
package com.alsavo.app.mcbase;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a post on the shipped forum board 76 (wsq2_container): a second tap on 发表 while the
 * first upload runs posts nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class SeekhelpBasePublishTest extends StandInTestSupport {

    @Before
    public void setUp() throws Exception {
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDMemberManager.login("t-publish-post", new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
    }

    @Test
    public void aSecondTapWhileUploadingPostsOnce() throws Exception {
        Activity board = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://wsq2_container?module_id=76")).setup().get();
        // The board's view with id 1002 opens the editor; the test waits until the asynchronously
        // built board contains it.
        waitFor(() -> board.getWindow().getDecorView().findViewById(1002) != null);
        click(board.getWindow().getDecorView().findViewById(1002));
        Intent intent = shadowOf(board).getNextStartedActivity();
        final DDEbusinessActivity editor = Robolectric.buildActivity(DDEbusinessActivity.class, intent).setup().get();
        View root = editor.getWindow().getDecorView();
        waitFor(() -> findText(root, "发表") != null);
        find(root, EditText.class).setText("电梯又坏了");
        // The count before publishing, which the final assertion compares against.
        int posts = sApi.store().getAsJsonArray("seekhelp_posts").size();
        View publish = findText(root, "发表");
        tap(publish);
        // The second tap follows at once, with no wait, so it lands while the first upload is
        // still running.
        tap(publish);
        waitFor(editor::isFinishing);
        // The sleep and the idle give any request from the second tap time to reach the server and
        // its callbacks time to run, so a duplicate would show in the count.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(posts + 1, sApi.store().getAsJsonArray("seekhelp_posts").size());
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make the view see a tap and fire its click
        // through its touch handling rather than through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }
}
