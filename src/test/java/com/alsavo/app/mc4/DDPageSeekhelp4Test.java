/*
 * Opens forum board 77 as member 2 (editor) against the test API server and checks that a like on
 * a listed post is stored. The test waits for the post's row text, checks a section tab's height,
 * then climbs to the row and to the nearest clickable ancestor of 赞 before clicking. joints()
 * reads the post's like list from the server store afterwards.
 */
package com.alsavo.app.mc4;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shipped forum board (邻里, page 77, wsq3_container) over the stand-in's seekhelp/ paths: its
 * posts list, and a member's like reaches the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPageSeekhelp4Test extends StandInTestSupport {

    @Before
    public void setUp() throws Exception {
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDMemberManager.login("t-forum", new JSONObject("{\"id\":\"2\",\"username\":\"editor\",\"nick_name\":\"编辑\"}"));
    }

    @Test
    public void boardListsPostsAndTheLikeReachesThePost() throws Exception {
        final Activity page = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://wsq3_container?module_id=77")).setup().get();
        // A one-element array lets the lambda hand back the found view, since locals captured by a
        // lambda must be effectively final.
        final View[] post = new View[1];
        // The row text joins the bracketed section label, two tab characters and the title.
        waitFor(() -> (post[0] = findText(page.getWindow().getDecorView(), "[二手]\t\t求购二手书架")) != null);
        // The section tabs are high enough for their titles.
        TextView tab = (TextView) findText(page.getWindow().getDecorView(), "求助");
        // A tab at least one text line high shows its title without clipping.
        assertTrue(tab.getHeight() >= tab.getLineHeight());
        // The row's like button: the post has no like yet, editor gives it one.
        View row = post[0];
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        View like = findText(row, "赞");
        // The 赞 text itself may have no listener, so the test climbs to the first ancestor that
        // handles the tap.
        while (!like.hasOnClickListeners()) {
            like = (View) like.getParent();
        }
        like.performClick();
        // The post starts with no likes, so a size of 1 means this click's like was stored.
        waitFor(() -> joints("4").size() == 1);
        // The single entry is "2", the id of the logged-in editor.
        assertEquals("2", joints("4").get(0).getAsString());
    }

    private static com.google.gson.JsonArray joints(String postId) {
        for (com.google.gson.JsonElement e : sApi.store().getAsJsonArray("seekhelp_posts")) {
            JsonObject post = e.getAsJsonObject();
            if (postId.equals(post.get("id").getAsString())) {
                return post.getAsJsonArray("joints");
            }
        }
        // Throws instead of returning null, so a missing post fails with its id in the message.
        throw new AssertionError("no post " + postId);
    }
}
