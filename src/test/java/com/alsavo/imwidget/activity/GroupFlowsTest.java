/*
 * Robolectric tests for the group settings screens, run against the server that sApi starts.
 * Before each test, loginAsGroupOwner starts that server as member one, sets user "1", opens a
 * local database under a new name and caches group "1". open builds a screen with one string
 * extra, and storedGroup finds group "1" in the server's store so the tests can compare it with
 * the local rows. renameGroupAndMyNickName first calls the detail test so the group members are
 * stored locally, while myNickNameBeforeTheMembersAreStored runs the same nickname step without
 * that.
 */
package com.alsavo.imwidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imwidget.R;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;

import static com.alsavo.standin.StandInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * 群聊设置，对着本机的后台替身：群详情（标题带人数、群主才有“群管理”）、改群名、改我的群昵称。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class GroupFlowsTest {
    private static DDApiStandIn sApi;
    private static int sRun;

    @Before
    public void loginAsGroupOwner() throws Exception {
        // a fresh store for every test
        sApi = StandInTestSupport.startAsMemberOne("t-owner");
        DDUser user = new DDUser();
        user.setId("1");
        DDIMContext.getInstance().setDDUser(user);
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "group-flows-" + (++sRun));
        // the group list has been loaded before, so the detail page starts from the cached group
        IMDB.insertOrReplaceIMGroup(new IMGroup("1", "Alsavo 用户群", "", "create"));
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        RongIM.connect(Base64.encodeToString("alsavo-im;1".getBytes(), Base64.NO_WRAP), null);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopApi() {
        sApi.stop();
    }

    /**
     * A linear scan for id "1"; if the group is missing, the AssertionError fails the test.
     */
    private static JsonObject storedGroup() {
        for (JsonElement e : sApi.store().getAsJsonArray("im_groups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals("1")) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    /**
     * The key differs per screen: "target_id" for the detail page and "group_id" for the name
     * screens.
     */
    private static <T extends Activity> T open(Class<T> cls, String key, String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra(key, groupId);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void groupDetailShowsNameCountAndOwnerEntries() throws Exception {
        final DDGroupDetailActivity activity = open(DDGroupDetailActivity.class, "target_id", "1");
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "(2)" is the member count, which only appears once the members have loaded, so
                // the test waits on the title text.
                return "Alsavo 用户群(2)".equals(title.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.manage_group).getVisibility());
        // As group owner, the user sees manage_group while quit stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.quit).getVisibility());
        assertEquals(2, IMDB.findMembersInGroup("1").size());
        assertEquals("小编", IMDB.findMemberInGroup("2", "1").getShowName());
    }

    @Test
    public void renameGroupAndMyNickName() throws Exception {
        // the members are in the local store once the detail page has loaded them
        groupDetailShowsNameCountAndOwnerEntries();

        final DDGroupNameActivity rename = open(DDGroupNameActivity.class, "group_id", "1");
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("周末爬山");
        rename.findViewById(R.id.right_region).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        });
        assertEquals("周末爬山", storedGroup().get("name").getAsString());
        // The new name must reach both the server store and the local group row.
        assertEquals("周末爬山", IMDB.findIMGroup("1").getName());

        setMyNickName("老大");
        // The nickname must also be stored locally for member "1" in group "1", which works here
        // because the detail page already stored the members.
        assertEquals("老大", IMDB.findMemberInGroup("1", "1").getGroupNickName());
    }

    @Test
    public void reportBeforeTheGroupHasLoaded() throws Exception {
        // no cached group and the server knows none: the group info never arrives
        DDGroupDetailActivity activity = open(DDGroupDetailActivity.class, "target_id", "9");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This toast means the load of group 9 has failed, so the complaint tap below
                // happens with no group info.
                return "群不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        activity.findViewById(R.id.complaint).performClick();
        // While the group is unknown, tapping complaint must start no screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myNickNameBeforeTheMembersAreStored() throws Exception {
        // Runs the nickname step with no detail page loaded first, so it checks that the server
        // still receives the name.
        setMyNickName("老大");
    }

    /** My group nickname in group 1, set on its screen; the server then holds it. */
    private void setMyNickName(String name) throws Exception {
        final DDGroupPersonalNameActivity nick = open(DDGroupPersonalNameActivity.class, "group_id", "1");
        ((EditText) nick.findViewById(R.id.et_group_personal_name)).setText(name);
        nick.findViewById(R.id.right_region).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nick.isFinishing();
            }
        });
        // The first member in the server's list of group "1" is expected to be the one whose
        // nickname was changed.
        assertEquals(name, storedGroup().getAsJsonArray("members").get(0).getAsJsonObject().get("group_nick_name").getAsString());
    }
}
