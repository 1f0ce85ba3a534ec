/*
 * Checks the comment REST interface against a local DDApiStandIn server that is seeded from a JSON
 * file. The tests cover content n1's comment list in hot order (by reply count) and new order (by
 * submit date), and the login that posting a reply or a reply to a reply needs. setUp writes the
 * store, names it in a system property, starts the server and sets DDConfig.appConfig.api to its
 * URL; only then does it create rest. Each helper blocks on the first emission of its call, so
 * every test reads its results synchronously.
 */
package com.alsavo.app.comment.rest;

import com.alsavo.app.comment.bean.DDCommentDataBean;
import com.alsavo.app.comment.bean.DDCommentDetailBean;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.DDRetrofitInstance;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * v3 评论（评论列表 tpl2 / 评论详情 tpl2）：按最热、最新排的列表，评论的回复与回复的回复
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCommentRestTest {
    /**
     * JUnit gives each test a fresh folder for the seeded store and deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;
    private ApiCommentRest rest;

    @Before
    public void setUp() throws Exception {
        // Seeds member 1 with token t1 and three comments. c1 and c2 belong to content n1. c3
        // belongs to n2 and has the most replies, so n1's hot list is correct only if c3 is
        // filtered out.
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        out.write(("{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示用户\"}],"
                + "\"tokens\":{\"t1\":\"1\"},\"contents\":[],\"components\":{},"
                + "\"comments\":[{\"id\":\"c1\",\"content_id\":\"n1\",\"comment\":\"新的\",\"reply_num\":0,\"submit_date\":\"2026-01-03 10:00:00\"},"
                + "{\"id\":\"c2\",\"content_id\":\"n1\",\"comment\":\"热的\",\"reply_num\":5,\"submit_date\":\"2026-01-01 10:00:00\"},"
                + "{\"id\":\"c3\",\"content_id\":\"n2\",\"comment\":\"别的内容\",\"reply_num\":9,\"submit_date\":\"2026-01-02 10:00:00\"}]}").getBytes("UTF-8"));
        out.close();
        // The property holds the seeded file's path. It is set before start() and cleared in
        // tearDown, so one test's path does not carry over to the next.
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        rest = DDRetrofitInstance.createApi(ApiCommentRest.class);
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property undo the global state that setUp created.
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * Asks for page 1, 20 per page, of n1's comments in v3 form. A leading minus in order sorts in
     * descending order: "-reply_num" puts c2 (5 replies) first.
     */
    private DDCommentDataBean list(String order) {
        // blockingFirst makes the call synchronous; an error from the call is rethrown here as a
        // RuntimeException.
        return rest.getCommentList("n1", 1, 20, "v3", order, false)
                .compose(DDRxUtils.res2Model(DDCommentDataBean.class)).blockingFirst();
    }

    private DDCommentDetailBean replies(String id) {
        return rest.getCommentReplies(id, 1, 20).compose(DDRxUtils.res2Model(DDCommentDetailBean.class)).blockingFirst();
    }

    /**
     * With sub false, id is a comment's id; with sub true, it is the id of the reply being
     * answered. The image list is sent empty instead of null.
     */
    private void reply(String id, String text, boolean sub) {
        ApiCommentRest.BodyComment body = new ApiCommentRest.BodyComment();
        body.comment = text;
        body.img = new ArrayList<>();
        body.is_sub_reply = sub;
        // If the server refuses the post, the error comes out of blockingFirst as a
        // RuntimeException; the login test relies on this.
        rest.createCommentReply(id, body).compose(DDRxUtils.responseFilter()).blockingFirst();
    }

    @Test
    public void hotAndNewTabsOrderTheContentsComments() {
        // c3 has 9 replies but belongs to n2, so the list has 2 entries and c2 (5 replies) leads.
        DDCommentDataBean hot = list("-reply_num");
        assertEquals(2, hot.data.size());
        assertEquals("c2", hot.data.get(0).id);
        assertEquals(5, hot.data.get(0).reply_num);
        // c1 is submitted after c2, so it comes first when sorted by newest.
        assertEquals("c1", list("-submit_date").data.get(0).id);
    }

    @Test
    public void repliesAndRepliesToRepliesNeedALogin() throws Exception {
        // No member is logged in yet, so the first post must throw.
        try {
            reply("c1", "未登录", false);
            fail("a reply needs a login");
        } catch (RuntimeException expected) {
        }
        // t1 is the token that the store maps to member 1, whose nick name the reply must then
        // carry.
        DDMemberManager.login("t1", new JSONObject("{\"id\":\"1\",\"nick_name\":\"演示用户\"}"));
        reply("c1", "回复一下", false);
        DDCommentDetailBean detail = replies("c1");
        assertEquals("c1", detail.record_comment.id);
        // c1 started with reply_num 0; the single reply raises it to 1.
        assertEquals(1, detail.record_comment.reply_num);
        assertEquals("回复一下", detail.data.get(0).content);
        assertEquals("演示用户", detail.data.get(0).nick_name);

        // The second-level reply targets the first reply's id, not c1. It shows up nested under
        // that reply, with the author's nick name in from.
        reply(detail.data.get(0).id, "再回复", true);
        detail = replies("c1");
        assertEquals("演示用户", detail.data.get(0).replies.get(0).from);
        assertEquals("再回复", detail.data.get(0).replies.get(0).content);
    }
}
