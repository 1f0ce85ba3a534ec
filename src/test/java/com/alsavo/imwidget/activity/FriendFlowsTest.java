/*
 * Robolectric tests for the friend screens, run against the server that sApi starts. Before each
 * test, login starts that server as member one, sets the IM user to id "1", opens the local IM
 * database and connects RongIM; stopApi shuts the server down after each test. Most tests build
 * one activity from intent extras, type or tap on it, and use waitFor until it finishes or a view
 * changes. The checks then read the server's JSON store, local IMDB rows, the DDMemberManager
 * cache or the Rong message list. submittedReport holds the steps the two complaint tests share.
 */
package com.alsavo.imwidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.util.DDIMFriendsUtils;
import com.alsavo.imwidget.R;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import static com.alsavo.standin.StandInTestSupport.find;
import static com.alsavo.standin.StandInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 好友，对着本机的后台替身：搜索用户打开其资料页；我的好友列表与备注名；投诉用户；发出带验证消息的申请；通过申请后成为好友，
 * 打招呼的消息从自己这边删掉，只留下“你已添加…”的本地通知，新的朋友里这条申请显示为已添加。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class FriendFlowsTest {
    private static DDApiStandIn sApi;

    @Before
    public void login() throws Exception {
        sApi = StandInTestSupport.startAsMemberOne("t-demo");
        DDUser user = new DDUser();
        user.setId("1");
        // Id "1" matches the id in the connect token and the "from" and "to" values the tests
        // expect in stored requests.
        DDIMContext.getInstance().setDDUser(user);
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "friend-flows-1");
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        RongIM.connect(Base64.encodeToString("alsavo-im;1".getBytes(), Base64.NO_WRAP), null);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopApi() {
        sApi.stop();
    }

    @Test
    public void sendFriendRequestWithMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDFriendValidateActivity.class);
        intent.putExtra("target_id", "3");
        final DDFriendValidateActivity activity = Robolectric.buildActivity(DDFriendValidateActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_friend_validate_content)).setText("我是演示用户");
        // right_region is the tap that sends the request; the activity finishing is the sign,
        // checked next, that it has gone through.
        activity.findViewById(R.id.right_region).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        JsonArray requests = sApi.store().getAsJsonArray("im_friend_requests");
        // The last entry is taken, so any requests already in the store do not change what is
        // checked.
        JsonObject request = requests.get(requests.size() - 1).getAsJsonObject();
        // Compared as parsed JSON, so key order does not matter, but any extra or missing field
        // fails; the request must also hold "notified": true.
        assertEquals(JsonParser.parseString("{\"from\":\"1\",\"to\":\"3\",\"message\":\"我是演示用户\",\"notified\":true}"), request);
    }

    @Test
    public void profileOffersSendMessageToAMemberNotBlocked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDPersonDetailsActivity.class);
        intent.putExtra("user_id", "4");
        final DDPersonDetailsActivity profile = Robolectric.buildActivity(DDPersonDetailsActivity.class, intent).setup().get();
        final android.widget.TextView name = (android.widget.TextView) profile.findViewById(R.id.tv_details_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name arriving means the profile for user 4 has loaded, so the button states
                // checked next are the loaded ones.
                return "爱丽丝".contentEquals(name.getText());
            }
        });
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_details_send).getVisibility());
        // isShown, unlike the visibility check above it, also needs every ancestor to be visible.
        assertEquals(true, profile.findViewById(R.id.tv_details_send).isShown());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_details_complaint).getVisibility());
    }

    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // Files.copy throws if avatar.png already exists, and the source path is resolved from the
        // working directory the tests run in.
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/assets/standin/photo_1.png"), picture.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.alsavo.imwidget.utils.DDUpdateImagesActivity.class);
        intent.putExtra("fieldKey", "avatar");
        Activity update = Robolectric.buildActivity(com.alsavo.imwidget.utils.DDUpdateImagesActivity.class, intent).setup().get();
        // The update screen starts its picker during setup; its answer is a "pics" list of file
        // paths, not URIs.
        Intent picker = shadowOf(update).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> pics = new java.util.ArrayList<>();
        pics.add(picture.getPath());
        shadowOf(update).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pics));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a null avatar into "null", so the wait keeps polling
                // instead of throwing.
                return String.valueOf(DDMemberManager.getMember().getAvatar()).startsWith("http");
            }
        });
        // the saved avatar's address answers the uploaded picture
        java.net.URL avatar = new java.net.URL(DDMemberManager.getMember().getAvatar(140, 140));
        // The address asked for at 140 by 140 must return exactly the bytes of the uploaded file.
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), avatar.openStream().readAllBytes());
    }

    @Test
    public void myFriendsThenRemarkName() throws Exception {
        final DDMyFriendsActivity friends = Robolectric.buildActivity(DDMyFriendsActivity.class).setup().get();
        final RecyclerView list = find(friends.getWindow().getDecorView(), RecyclerView.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait covers the list loading in the background; four rows means the two
                // friends and their two headers.
                return list.getAdapter().getItemCount() == 4;
            }
        });
        // an "A" header, 爱丽丝 (ailisi), a "B" header, then 编辑 (bianji)
        assertEquals("编辑", IMDB.findContacts("2").getShowName());

        DDMemberBean editor = new DDMemberBean();
        editor.id = "2";
        editor.nick_name = "编辑";
        editor.avatar = "";
        // User 2 goes into the member cache first, so the remark screen and the getUserById call
        // at the end find that member there.
        DDMemberManager.updateUserCache(editor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDRemarkNameActivity.class);
        intent.putExtra("target_id", "2");
        final DDRemarkNameActivity remark = Robolectric.buildActivity(DDRemarkNameActivity.class, intent).setup().get();
        EditText name = (EditText) remark.findViewById(R.id.et_remark_name);
        name.setText("老编");
        // The done action on the keyboard, not a button, submits the remark.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return remark.isFinishing();
            }
        });
        // The server keeps remarks under a key made of the current user id, a colon and the target
        // id, here "1:2".
        assertEquals("老编", sApi.store().getAsJsonObject("im_remarks").get("1:2").getAsString());
        assertEquals("老编", IMDB.findContacts("2").getShowName());
        // The new remark has to reach the server, the local contact row and the member cache
        // alike.
        assertEquals("老编", DDMemberManager.getUserById("2", false).getRemark());
    }

    @Test
    public void findAUserOpensTheProfile() throws Exception {
        DDUriController.init(RuntimeEnvironment.getApplication());
        final DDFriendAddActivity activity = Robolectric.buildActivity(DDFriendAddActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("editor");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue, so the first one found is
                // kept; a later poll would return null and lose it.
                started[0] = started[0] != null ? started[0] : shadow.getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(DDPersonDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("2", started[0].getStringExtra("user_id"));
        // The search must also have put user 2 into the member cache, so this lookup finds the
        // nickname.
        assertEquals("编辑", DDMemberManager.getUserById("2", false).getShowName());
    }

    @Test
    public void complaintAboutAUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDComplaintActivity.class);
        intent.putExtra("target_id", "2");
        final DDComplaintActivity activity = Robolectric.buildActivity(DDComplaintActivity.class, intent).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_type2)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_detail_desc)).setText("一直发广告");
        JsonObject report = submittedReport(activity);
        assertEquals("user", report.get("report_type").getAsString());
        assertEquals("2", report.get("object_id").getAsString());
        assertEquals("广告骚扰", report.get("reason").getAsString());
        assertEquals("一直发广告", report.get("content").getAsString());
        // memberName is filled in by the app, since nothing on the screen was set for it.
        assertEquals("demo", report.get("memberName").getAsString());
    }

    @Test
    public void complaintWithAnEmptyGroupIdAndATypeTakenBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDComplaintActivity.class);
        intent.putExtra("target_id", "2");
        // An empty group id must still give a report about the user, as report_type "user" below
        // checks.
        intent.putExtra("group_id", "");
        final DDComplaintActivity activity = Robolectric.buildActivity(DDComplaintActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_detail_desc)).setText("一直发广告");
        // 广告骚扰 tapped, then tapped again: no type is chosen
        activity.findViewById(R.id.cb_type2).performClick();
        // The second tap unchecks the box, so submit finds no type, shows the toast and does not
        // finish.
        activity.findViewById(R.id.cb_type2).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择投诉类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The submit with no type sent no report, so the report that submittedReport reads at
        // index 0 is this one with 政治敏感.
        activity.findViewById(R.id.cb_type3).performClick();
        JsonObject report = submittedReport(activity);
        assertEquals("user", report.get("report_type").getAsString());
        assertEquals("2", report.get("object_id").getAsString());
        assertEquals("政治敏感", report.get("reason").getAsString());
    }

    @Test
    public void acceptFriendRequestLeavesOnlyTheLocalNotice() throws Exception {
        // A pending request from user 3 to user 1 with an empty message, which the accept call
        // below acts on.
        sApi.store().getAsJsonArray("im_friend_requests").add(JsonParser.parseString("{\"from\":\"3\",\"to\":\"1\",\"message\":\"\"}"));
        // as the IM's APPLY_ADD_FRIEND notice stored it for 新的朋友
        IMDB.insertOrReplaceApplyAddFriendPush(java.util.Collections.singletonList(new ApplyAddFriendPush("3", "客服小美", "", "", false)));
        DDMemberBean sender = new DDMemberBean();
        sender.id = "3";
        sender.nick_name = "客服小美";
        // A plain Activity is enough as the context friendsAccept needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // Each callback records its name, so the order in which they run can be checked once the
        // deletion has happened.
        DDIMFriendsUtils.friendsAccept(activity, sender, new DDIMFriendsUtils.OnFriendsAcceptCallback() {
            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onAccept() {
                events.add("accept");
            }

            @Override
            public void onDeleteMsgInSenderSide() {
                events.add("deleted");
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("deleted");
            }
        });
        // Accept must come before the deletion, and onError must not have run.
        assertEquals("[accept, deleted]", events.toString());
        assertTrue("新的朋友 shows it as added", IMDB.findAddFriendPushes().get(0).accepted);
        // The new pair ["3","1"] is added after the three pairs already there, with the requester
        // first.
        assertEquals(JsonParser.parseString("[[\"1\",\"2\"],[\"1\",\"4\"],[\"4\",\"5\"],[\"3\",\"1\"]]"), sApi.store().get("im_friends"));
        List<Message> chat = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "3", 10);
        // One message only: the greeting is gone from this side and just the local information
        // notice is left.
        assertEquals(1, chat.size());
        assertEquals("你已添加客服小美，现在可以聊天了", ((InformationNotificationMessage) chat.get(0).getContent()).getMessage());
    }

    @Test
    public void acceptInNewFriendsThenLeaveBeforeTheGreetingIsSent() throws Exception {
        sApi.store().getAsJsonArray("im_friend_requests").add(JsonParser.parseString("{\"from\":\"3\",\"to\":\"1\",\"message\":\"\"}"));
        IMDB.insertOrReplaceApplyAddFriendPush(java.util.Collections.singletonList(new ApplyAddFriendPush("3", "客服小美", "", "", false)));
        // setup() returns the controller, so the screen can be torn down later in the test.
        ActivityController<DDFriendNewActivity> screen = Robolectric.buildActivity(DDFriendNewActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInTestSupport.findText(screen.get().getWindow().getDecorView(), "接受") != null;
            }
        });
        StandInTestSupport.findText(screen.get().getWindow().getDecorView(), "接受").performClick();
        // The screen is destroyed right after 接受 is tapped, before the greeting goes out; the flow
        // must still end with only the notice in the chat.
        screen.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Message> chat = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "3", 10);
                return chat.size() == 1 && chat.get(0).getContent() instanceof InformationNotificationMessage;
            }
        });
        // Runs any work still queued on the main looper, so a failure in it, such as one touching
        // the destroyed screen, fails this test.
        ShadowLooper.idleMainLooper();
    }

    /** Submits the complaint and gives the report that the server then holds. */
    private static JsonObject submittedReport(final DDComplaintActivity activity) throws Exception {
        // Finishing is the sign that the submit went through; the report is read at index 0, so
        // the store must hold no earlier report.
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        return sApi.store().getAsJsonArray("reports").get(0).getAsJsonObject();
    }
}
