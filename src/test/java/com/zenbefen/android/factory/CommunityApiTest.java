/*
 * Runs DataRequestUtil against a DDApiStandIn that serves a JSON store written to a temporary
 * file, with member 1 logged in under token t-demo. setUp writes the store, points the server at
 * it through a system property, puts its URL in a fresh static DDConfig and logs in; tearDown
 * stops the server and clears the property. call turns the listener-based requests into blocking
 * ones. url builds each endpoint from a key, so tests only append query parameters.
 */
package com.zenbefen.android.factory;

import android.os.Looper;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;
import com.zenbefen.android.community.bean.DBListBean;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.CommunityDataParse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社区接口：关注版块(只能关注一次)、响应按请求地址缓存、发帖后出现在版块的帖子里
 * (带附件的帖子上传完才出现)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class CommunityApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;
    private DataRequestUtil request;

    @Before
    public void setUp() throws Exception {
        // The store has one member, one column 10, and that column's two forums 100 and 101.
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        out.write(("{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示\"}],"
                + "\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":[],"
                + "\"bbs_columns\":[{\"id\":\"10\",\"title\":\"生活\"}],"
                + "\"bbs_forums\":[{\"id\":\"100\",\"fid\":\"10\",\"title\":\"美食\",\"weight\":100},"
                + "{\"id\":\"101\",\"fid\":\"10\",\"title\":\"旅行\"}]}").getBytes("UTF-8"));
        out.close();
        // Set before start() and cleared in tearDown, so each test's server is given this test's
        // store path.
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        // DDConfig.appConfig is static: each test replaces it with a new config holding only this
        // server's URL.
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
        request = DataRequestUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /** [response, error] of one GET, or of a POST when params is not null */
    private String[] call(String url, Map<String, Object> params) throws InterruptedException {
        // Slot 0 gets the response and slot 1 the error text; done is set by whichever listener
        // runs.
        final String[] result = new String[2];
        final boolean[] done = new boolean[1];
        DataRequestUtil.SuccessResponseListener ok = new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                result[0] = response;
                done[0] = true;
            }
        };
        DataRequestUtil.ErrorResponseListener error = new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String e) {
                result[1] = e;
                done[0] = true;
            }
        };
        // A null map chooses a GET; an empty map still makes a POST, which the update call below
        // relies on.
        if (params == null) {
            request.request(url, ok, error);
        } else {
            request.post(url, ok, error, params);
        }
        // At most 100 rounds, each a 30 ms sleep plus a main-looper idle so that listener calls
        // queued there get to run; about 3 s before giving up.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when neither listener ran in time.
        assertTrue(done[0]);
        return result;
    }

    private String url(String key) {
        return DDCommunityContext.getUrl(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void aForumIsFollowedOnceAndResponsesAreCachedByUrl() throws Exception {
        String listUrl = url("bbs_forum_index") + "&fid=10&offset=0&count=20";
        String response = call(listUrl, null)[0];
        assertEquals("0", CommunityDataParse.getBBSBeanList(response).get(0).getIs_my_care());

        // 列表响应按地址缓存，同一地址只留最新的一份
        DDSqlite db = Util.getFinalDb(RuntimeEnvironment.getApplication());
        // Two saves under one URL must leave a single row, and a lookup with "&x=1" added must
        // find none: the key is the whole URL string.
        Util.save(db, DBListBean.class, response, listUrl);
        Util.save(db, DBListBean.class, response, listUrl);
        assertEquals(response, Util.find(db, DBListBean.class, listUrl).getData());
        assertEquals(1, db.findAll(DBListBean.class).size());
        assertNull(Util.find(db, DBListBean.class, listUrl + "&x=1"));

        String care = url("bbs_care_care") + "&care_type=1&uorf_id=100";
        // Following forum 100 (care_type 1) succeeds the first time; the same request sent again
        // comes back as an error.
        assertNull(call(care, null)[1]);
        assertNotNull(call(care, null)[1]);
        CommunityBBSBean header = CommunityDataParse.getModuleHeader(call(url("bbs_forum_detail") + "&forum_id=100", null)[0]);
        // After the one follow, the forum header shows the forum as followed, with one follower.
        assertEquals("1", header.getIs_my_care());
        assertEquals("1", header.getCares_num());
    }

    @Test
    public void newPostsShowInTheirForum() throws Exception {
        Map<String, Object> post = new HashMap<>();
        post.put("title", "第一帖");
        post.put("content", "大家好");
        String[] created = call(url("bbs_post_create") + "&forum_id=100&complete_status=1", post);
        assertNull(created[1]);
        // complete_status=1 publishes at once. The reply passes isHogeValidData and carries the
        // member's nick name 演示 from the store.
        assertTrue(ValidateHelper.isHogeValidData(RuntimeEnvironment.getApplication(), created[0]));
        assertEquals("演示", new JSONObject(created[0]).getString("user_name"));

        // 带附件的帖子：先建为未完成，上传完成前不在列表里
        Map<String, Object> withPics = new HashMap<>();
        withPics.put("content", "有图");
        String id = new JSONObject(call(url("bbs_post_create") + "&forum_id=100&complete_status=0", withPics)[0])
                .getString("order_id");
        String index = url("bbs_post_index") + "&forum_id=100&offset=0&count=20";
        List<CommunityDataBean> posts = CommunityDataParse.getModuleListData(call(index, null)[0]);
        assertEquals(1, posts.size());
        assertEquals("第一帖", posts.get(0).getTitle());

        // Marking the post complete through a POST with no fields makes it listed, and it then
        // comes first, ahead of 第一帖.
        assertNull(call(url("bbs_post_update") + "&forum_id=100&id=" + id + "&complete_status=1", new HashMap<String, Object>())[1]);
        posts = CommunityDataParse.getModuleListData(call(index, null)[0]);
        assertEquals(2, posts.size());
        assertEquals("有图", posts.get(0).getContent());

        // 空内容不能发
        Map<String, Object> empty = new HashMap<>();
        empty.put("content", " ");
        // Content of a single space is rejected with an error.
        assertFalse(call(url("bbs_post_create") + "&forum_id=100&complete_status=1", empty)[1] == null);
    }
}
