/*
 * Covers comments, comment likes, search with its hot words, and system messages against the test
 * server that StandInTestSupport provides through sApi. Each request's callback writes either its
 * parsed result or the NetCode from onError into an AtomicReference. waitFor then returns that
 * value, and the test's cast or instanceof check decides which one was expected. Tests that need a
 * member call login first; all others run logged out. Server state changed by one request is read
 * back by later requests in the same test.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.standin.StandInTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Comments, comment likes, search with its hot words and system messages through DDContentsRest and
 * DDAppRest, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDContentsRestTest extends StandInTestSupport {
    /**
     * Runs before each test: it loads the config, points the API url at the test server, and
     * clears the stored member so each test starts logged out.
     */
    @Before
    public void pointAtStandIn() {
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
        DDMemberManager.clearAll();
    }

    @Test
    public void commentThenListShowsIt() throws Exception {
        final AtomicReference<Object> refused = new AtomicReference<>();
        DDContentsRest.comment("103", "不登录也想评论", "", callback(refused));
        // Without a login, commenting on content 103 comes back through onError with code 401.
        assertEquals(401, ((NetCode) waitFor(refused)).code);

        login("demo", "demo123");
        final AtomicReference<Object> created = new AtomicReference<>();
        // Uses a typed ObjectRCB so the created comment arrives as a DDCommentBean.
        DDContentsRest.comment("103", "终于通车了", "", new ObjectRCB<DDCommentBean>() {
            @Override
            public void onSuccess(DDCommentBean comment) {
                created.set(comment);
            }

            @Override
            public void onError(NetCode code) {
                created.set(code);
            }
        });
        DDCommentBean comment = (DDCommentBean) waitFor(created);
        // The reply is attributed to the logged-in demo member, known from the request's token.
        assertEquals("演示用户", comment.replyer.getNick_name());

        final AtomicReference<Object> list = new AtomicReference<>();
        // Page 1, 20 per page; the answer is an object whose "data" array holds the comments.
        DDContentsRest.getComments("103", 1, 20, jsonCallback(list));
        JSONArray data = ((JSONObject) waitFor(list)).getJSONArray("data");
        // Only one comment is listed, so the refused attempt above stored nothing.
        assertEquals(1, data.length());
        assertEquals(comment.id, data.getJSONObject(0).getString("id"));
        assertEquals("终于通车了", data.getJSONObject(0).getString("comment"));
    }

    @Test
    public void commentLikeTogglesAndShowsInTheList() throws Exception {
        login("demo", "demo123");
        final AtomicReference<Object> liked = new AtomicReference<>();
        // Comment 3 is expected to be the first comment listed for content 102.
        DDContentsRest.commentLike("3", true, callback(liked));
        assertFalse(waitFor(liked) instanceof NetCode);
        JSONObject shown = firstComment("102");
        assertTrue(shown.getBoolean("is_like"));
        assertEquals(1, shown.getInt("like"));

        final AtomicReference<Object> again = new AtomicReference<>();
        // commentZan on a comment this member already likes is refused with 400.
        DDContentsRest.commentZan("3", callback(again));
        assertEquals(400, ((NetCode) waitFor(again)).code);

        final AtomicReference<Object> cancelled = new AtomicReference<>();
        // Cancelling the like brings the flag back to false and the count from 1 back to 0.
        DDContentsRest.commentLike("3", false, callback(cancelled));
        assertFalse(waitFor(cancelled) instanceof NetCode);
        shown = firstComment("102");
        assertFalse(shown.getBoolean("is_like"));
        assertEquals(0, shown.getInt("like"));
    }

    @Test
    public void searchFindsContentsAndItsWordsBecomeHot() throws Exception {
        JSONArray found = null;
        // The same search runs three times and only the last result is kept. The hot-word check
        // below expects the searched word first after these searches.
        for (int i = 0; i < 3; i++) {
            final AtomicReference<Object> result = new AtomicReference<>();
            DDContentsRest.getSearchContents("地铁", "news", 1, 20, arrayCallback(result));
            found = (JSONArray) waitFor(result);
        }
        assertEquals(1, found.length());
        assertEquals("103", found.getJSONObject(0).getString("id"));

        final AtomicReference<Object> tags = new AtomicReference<>();
        DDAppRest.getHotTag(arrayCallback(tags));
        // The first hot tag is the word searched above.
        assertEquals("地铁", ((JSONArray) waitFor(tags)).getString(0));
    }

    @Test
    public void sysMessagesOfTheMemberAndTheirDelete() throws Exception {
        login("demo", "demo123");
        JSONArray messages = sysMessages();
        assertEquals(2, messages.length());
        // For demo the list holds two messages, with id "2" first.
        assertEquals("2", messages.getJSONObject(0).getString("id"));
        assertEquals("编辑", messages.getJSONObject(0).getJSONObject("sender").getString("nick_name"));

        final AtomicReference<Object> deleted = new AtomicReference<>();
        // Asks to delete 1 and 3 as demo; the list afterwards keeps only 2.
        DDContentsRest.deleteSysMessages(new JSONArray().put("1").put("3"), callback(deleted));
        assertFalse(waitFor(deleted) instanceof NetCode);
        messages = sysMessages();
        assertEquals(1, messages.length());
        assertEquals("2", messages.getJSONObject(0).getString("id"));

        // message 3 is the editor's: another member's delete left it
        DDMemberManager.clearAll();
        login("editor", "editor123");
        assertEquals(1, sysMessages().length());
    }

    /**
     * Reads page 1, 20 per page, of the current member's system messages.
     */
    private static JSONArray sysMessages() {
        final AtomicReference<Object> list = new AtomicReference<>();
        DDContentsRest.getSysMessageList(1, 20, arrayCallback(list));
        return (JSONArray) waitFor(list);
    }

    /**
     * Returns the first entry of the comments' "data" array for the given content; it fails if
     * that content has no comments.
     */
    private static JSONObject firstComment(String contentId) throws Exception {
        final AtomicReference<Object> list = new AtomicReference<>();
        DDContentsRest.getComments(contentId, 1, 20, jsonCallback(list));
        return ((JSONObject) waitFor(list)).getJSONArray("data").getJSONObject(0);
    }
}
