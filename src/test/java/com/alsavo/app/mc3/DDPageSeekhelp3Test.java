/*
 * Drives forum board module 76 inside DDModuleActivity against the API server whose URL setUp puts
 * into DDConfig, then reads the server's store to see what the taps changed. Each test waits for
 * the asynchronously loaded list to show a given text and clicks views found by findText. It then
 * checks either the store or the view tree. post() looks a stored post up by id. row() climbs from
 * a text view to its list row, so the like and delete clicks stay inside the same post.
 */
package com.alsavo.app.mc3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shipped forum board 76 (wsq2_container) over the stand-in's seekhelp/ paths: a member's like
 * reaches the post, and the member's own post is deleted after the confirmation (the row's like and delete); the
 * tapped tab is the only one ticked; a post with a photo opens its detail, the photo under its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPageSeekhelp3Test extends StandInTestSupport {

    @Before
    public void setUp() throws Exception {
        // The property must be set before DDConfig.init reads it, or the app would not talk to the
        // test server.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        // Member id 1 is demo, the author of post 3 that the first test likes and deletes.
        DDMemberManager.login("t-board", new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
    }

    @Test
    public void rowsLikeAndDelete() throws Exception {
        final Activity page = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://wsq2_container?module_id=76")).setup().get();
        final View root = page.getWindow().getDecorView();
        waitFor(() -> findText(root, "最新发帖") != null);
        findText(root, "最新发帖").performClick();
        // After 最新发帖 is clicked, the 最新回复 radio button must be unchecked, so only the tapped tab
        // is ticked.
        assertFalse(((android.widget.RadioButton) findText(root, "最新回复")).isChecked());
        // demo's post, liked by editor so far
        waitFor(() -> findText(root, "哪里可以修手机屏幕？") != null);
        View row = row(findText(root, "哪里可以修手机屏幕？"));
        click(findText(row, "赞"));
        // joints holds member ids in like order: editor's "2" was already there, and this member's
        // "1" is appended, giving ["2","1"]. The comparison is on JSON text, so order matters.
        waitFor(() -> post("3").getAsJsonObject().get("joints").toString().equals("[\"2\",\"1\"]"));
        click(findText(row, "删除"));
        // Deleting asks for confirmation first, and the latest dialog's 确定 button confirms it.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("删除成功", waitForToast());
        // post() returns null once no stored post has id 3.
        assertEquals(null, post("3"));
    }

    @Test
    public void aPostWithAPhotoOpensItsDetail() throws Exception {
        // Post 9 is added to the store before the page opens, so the first list load includes it.
        // Its content ends with a hidden div marked pic_0, and contentImg holds one image.
        sApi.store().getAsJsonArray("seekhelp_posts").add(com.google.gson.JsonParser.parseString("{\"id\": \"9\", \"sortId\": \"1\", "
                + "\"sectionId\": \"1\", \"content\": \"修好了<div m2o_mark=\\\"pic_0\\\" style=\\\"display:none\\\"></div>\", \"createTime\": \"2026-12-17 09:00\", \"location\": \"\", \"memberId\": \"1\", "
                + "\"is_top\": false, \"contentImg\": [{\"host\": \"file:///android_asset/standin/\", \"filename\": \"photo_1.png\"}], "
                + "\"joints\": [], \"comments\": []}"));
        final Activity page = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://wsq2_container?module_id=76")).setup().get();
        // The hidden mark does not show as text in the list; the row reads 修好了 followed by two
        // spaces and 图.
        waitFor(() -> findText(page.getWindow().getDecorView(), "修好了  图") != null);
        click(findText(page.getWindow().getDecorView(), "修好了  图"));
        Intent intent = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // The click starts SeekhelpDetailActivity, and the recorded intent is used to build it
        // here.
        final Activity detail = Robolectric.buildActivity(com.alsavo.app.mcbase.SeekhelpDetailActivity.class, intent).setup().get();
        // the text, then its photo below it, at the mark that the publish page writes
        waitFor(() -> findText(detail.getWindow().getDecorView(), "修好了") != null);
        View text = findText(detail.getWindow().getDecorView(), "修好了");
        android.view.ViewGroup content = (android.view.ViewGroup) text.getParent();
        // The view right after the text in the same parent must be an ImageView, so the photo sits
        // directly below the text.
        assertTrue(content.getChildAt(content.indexOfChild(text) + 1) instanceof android.widget.ImageView);
    }

    /**
     * A linear scan comparing the id as a string; it returns null when no post matches.
     */
    private static JsonElement post(String id) {
        for (JsonElement e : sApi.store().getAsJsonArray("seekhelp_posts")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e;
            }
        }
        return null;
    }

    private static View row(View view) {
        // Climbs parents until the current view's parent is an AbsListView, which makes the
        // current view the row. The starting view must sit inside a list.
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
