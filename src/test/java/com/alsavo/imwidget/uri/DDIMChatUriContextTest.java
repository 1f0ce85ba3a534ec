package com.alsavo.imwidget.uri;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.push.DDNotificationMessage;
import com.alsavo.imbase.push.IMPushManager;
import com.alsavo.imwidget.activity.DDConversationActivity;
import com.alsavo.imwidget.activity.DDGroupChatListActivity;
import com.alsavo.imwidget.activity.DDPictureSelectorActivity;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static com.alsavo.standin.StandInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 私聊、群聊的 uri，对着本机的后台替身和 IM 替身：打开私聊并发出的消息到对方，聊天详情里置顶；“+”选图片发出图片；选好友建群，群里收到
 * “邀请…加入了群聊”；群聊列表分组；选群外的好友加入群；IM 送来的好友申请进“新的朋友”。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDIMChatUriContextTest {
    /**
     * Counts connectAs calls across the whole run, so each connection gets a database name not
     * used before.
     */
    private static int sRun;
    private final Application app = RuntimeEnvironment.getApplication();
    private DDApiStandIn api;
    private Activity host;

    @Before
    public void connectAsDemo() throws Exception {
        api = StandInTestSupport.startAsMemberOne("t-chat");
        // The same app key is passed to RongIM.init and embedded in the connect token in
        // connectAs.
        DDConfig.appConfig.appInfo.rcAppKey = "alsavo-im";
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Registers this pid as the app package's running process, so code that looks up the
        // current process by pid finds the app.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null)));
        DDIMContext.getInstance().initIMBase(app);
        // Lets the IM client decode DDNotificationMessage content, which the group-creation test
        // reads back.
        RongIMClient.registerMessageType(DDNotificationMessage.class);
        DDUriController.init(app);
        connectAs("1");
        // A plain activity used only as the context URIs are opened from; started intents are read
        // back from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void connectAs(String id) {
        DDUser user = new DDUser();
        user.setId(id);
        DDIMContext.getInstance().setDDUser(user);
        // A fresh database name per connection keeps one user's stored data out of the next user's
        // session.
        IMDaoSessionManager.init(app, "chat-uri-" + (++sRun));
        RongIM.init(app, "alsavo-im");
        // Any earlier connection is dropped before connecting as the new user.
        RongIMClient.getInstance().disconnect();
        // The token is the Base64 of the app key and the user id joined by a semicolon, with no
        // line wrapping.
        RongIM.connect(Base64.encodeToString(("alsavo-im;" + id).getBytes(), Base64.NO_WRAP), null);
        // Drains the main looper so the connection callbacks have run before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        // Shuts down the backend started in connectAsDemo, so each test begins with a new one.
        api.stop();
    }

    @Test
    public void privateChatOpensAndTheMessageReachesTheOtherMember() throws Exception {
        DDUriController.openUri(host, "alsavo://im_private/conversation?user_id=4&title=爱丽丝");
        Intent chat = shadowOf(host).getNextStartedActivity();
        // Resolving the intent through the package manager checks that the URI leads to the
        // declared conversation activity.
        assertEquals(DDConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The started intent is fed to a real activity so that its input field and send button can
        // be used; find locates the input by its hint and the button by its text.
        Activity conversation = Robolectric.buildActivity(DDConversationActivity.class, chat).setup().get();
        ((EditText) find(conversation.getWindow().getDecorView(), "输入消息")).setText("周六一起跑吗");
        find(conversation.getWindow().getDecorView(), "发送").performClick();
        ShadowLooper.idleMainLooper();

        // Reconnecting as member 4 switches to the reading side; the message from 1 must be the
        // latest in 4's private conversation with 1.
        connectAs("4");
        List<Message> got = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "1", 10);
        assertEquals("周六一起跑吗", ((TextMessage) got.get(got.size() - 1).getContent()).getContent());
    }

    @Test
    public void privateChatSettingsPutTheChatOnTop() throws Exception {
        // Sending one message first makes a private conversation with member 4 exist before its
        // settings page opens.
        RongIM.getInstance().sendMessage(Message.obtain("4", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("在吗")), null, null, null);
        ShadowLooper.idleMainLooper();
        Activity settings = Robolectric.buildActivity(com.alsavo.imwidget.activity.DDChatDetailActivity.class,
                new Intent().putExtra("target_id", "4")).setup().get();
        // The switch is clicked rather than set directly, so the page's own listener does the work
        // checked below.
        settings.findViewById(com.alsavo.imwidget.R.id.sw_chat_detail_top).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "4").isTop());
    }

    @Test
    public void imagePluginSendsThePickedPicture() throws Exception {
        // Read access to external storage is granted up front, so the picture flow runs with that
        // permission already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // the app's plugins, as the IM service module registers them at launch (other test classes may have done it)
        com.alsavo.imwidget.utils.DDExtensionUtils.registerNewExtensionWithNoRepeat(
                new com.alsavo.imwidget.extension.DDExtensionWithCustomPlugin());
        DDUriController.openUri(host, "alsavo://im_private/conversation?user_id=4&title=爱丽丝");
        Activity conversation = Robolectric.buildActivity(DDConversationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        find(conversation.getWindow().getDecorView(), "+").performClick();
        find(conversation.getWindow().getDecorView(), "图片").performClick();
        // Tapping the picture entry starts DDPictureSelectorActivity for a result instead of
        // sending anything itself.
        Intent picker = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(DDPictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        java.util.ArrayList<android.net.Uri> picked = new java.util.ArrayList<>();
        picked.add(android.net.Uri.parse("file:///sdcard/run.jpg"));
        // The chosen file Uri comes back under the RETURN_RESULT extra, and the conversation must
        // turn it into an image message.
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", picked));
        ShadowLooper.idleMainLooper();
        List<Message> sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "4", 10);
        // Only the type of the newest message is checked, not the file it refers to.
        assertTrue(sent.get(sent.size() - 1).getContent() instanceof io.rong.message.ImageMessage);
    }

    @Test
    public void newFriendsListsTheRequestsTheIMServiceSent() throws Exception {
        // an IM token is asked for after a login: the server's IM notices of the pending requests come
        com.alsavo.imbase.rest.IMApiHolder.get().currentUserToken().blockingFirst();
        // Polls until the local database holds both pending add-friend pushes, before opening the
        // page that lists them.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.alsavo.imbase.db.IMDB.findAddFriendPushes().size() == 2;
            }
        });
        final Activity friends = Robolectric.buildActivity(com.alsavo.imwidget.activity.DDFriendNewActivity.class).setup().get();
        // The page fills in asynchronously, so the two request texts are waited for rather than
        // read once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = friends.getWindow().getDecorView();
                return find(root, "我是鲍勃") != null && find(root, "一起跑步吧") != null;
            }
        });
    }

    @Test
    public void createGroupWithTheChosenFriendThenTheGroupIsTold() throws Exception {
        DDUriController.openUri(host, "alsavo://im_group/create?target_id=4");
        // Opening the create URI with target_id pre-selects that friend in the chooser, which is
        // checked by the friend's name.
        final AlertDialog dialog = chooser();
        assertTrue(((CheckBox) find(dialog.getWindow().getDecorView(), "爱丽丝")).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend's im_groups array reaching four entries shows that the new group was created
        // there.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return api.store().getAsJsonArray("im_groups").size() == 4;
            }
        });
        // Waits for the first message in group 4, the notice the group receives after creation.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "4", 10).isEmpty();
            }
        });
        Message told = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "4", 10).get(0);
        // The notice is turned into display text by getHintMsg, which must read as the current
        // user inviting member 4's display name.
        assertEquals("你 邀请 爱丽丝加入了群聊", IMPushManager.getHintMsg((DDNotificationMessage) told.getContent()));
    }

    @Test
    public void groupListShowsTheGroupsBySection() throws Exception {
        // The list must show three section headers: system groups, joined groups and created
        // groups.
        DDUriController.openUri(host, "alsavo://im_group/list");
        final Activity list = Robolectric.buildActivity(DDGroupChatListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = list.getWindow().getDecorView();
                return find(root, "系统群") != null && find(root, "我加入的群聊") != null && find(root, "我发起的群聊") != null;
            }
        });
    }

    @Test
    public void plusMemberAddsAFriendOutsideTheGroup() throws Exception {
        // The chooser for group 1 lists friends outside it; clicking the name ticks that friend
        // before confirming.
        DDUriController.openUri(host, "alsavo://contact/plus_member?group_id=1");
        AlertDialog dialog = chooser();
        find(dialog.getWindow().getDecorView(), "爱丽丝").performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Members are read back from the first stored group: the added friend must be the
                // third member, with user_id 4.
                JsonArray members = api.store().getAsJsonArray("im_groups").get(0).getAsJsonObject().getAsJsonArray("members");
                return members.size() == 3 && "4".equals(members.get(2).getAsJsonObject().get("user_id").getAsString());
            }
        });
    }

    /** The friends chooser once the friends have come. */
    private static AlertDialog chooser() throws Exception {
        // Type and visibility are checked together, so a dialog that exists but is not yet showing
        // is not returned.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The shown view whose text or hint is the given one. */
    private static View find(View view, String text) {
        // Depth-first. EditText, Button and CheckBox are TextView subclasses, so callers may cast
        // the result to them. The hint is null-checked because String.contentEquals throws on
        // null.
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || (((TextView) view).getHint() != null && text.contentEquals(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the subtree matches; the waitFor conditions compare against null to
        // tell whether a text has appeared.
        return null;
    }
}
