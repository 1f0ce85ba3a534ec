/*
 * Checks profile edits and the invitation list against the test server. @Before points the API at
 * the server and clears the stored member. modify sends the member id and a JSON text of fields;
 * its result is read back through getInfo and through DDMemberManager. The invitation test runs
 * with no login.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v2.bean.DDMemberTotalBean;
import com.alsavo.standin.StandInTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * A member edits his own profile (kept by the stand-in and by DDMemberManager), not another's; the
 * members he invited come as {data}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDMemberProfileRestTest extends StandInTestSupport {
    /**
     * Runs before each test: it loads the config, points the API at the test server, and clears
     * the stored member.
     */
    @Before
    public void pointAtStandIn() {
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
        DDMemberManager.clearAll();
    }

    @Test
    public void memberEditsOnlyHisOwnProfile() {
        login("demo", "demo123");
        final AtomicReference<Object> modified = new AtomicReference<>();
        // Demo edits member "1", his own id in these tests. The answer carries the new nickname,
        // and DDMemberManager's stored member is updated to match.
        DDMemberRest.modify("1", "{\"nick_name\": \"新名字\", \"signature\": \"你好\"}", memberCallback(modified));
        assertEquals("新名字", ((DDMemberBean) waitFor(modified)).getNick_name());
        assertEquals("新名字", DDMemberManager.getMember().getNick_name());

        final AtomicReference<Object> read = new AtomicReference<>();
        // A separate read returns the new signature, so the server kept the change.
        DDMemberRest.getInfo("1", memberCallback(read));
        assertEquals("你好", ((DDMemberBean) waitFor(read)).getSignature());

        final AtomicReference<Object> refused = new AtomicReference<>();
        // Member "2" is the editor, as DDMemberRestTest shows; the demo member's attempt is
        // refused with 403.
        DDMemberRest.modify("2", "{\"nick_name\": \"改别人\"}", memberCallback(refused));
        assertEquals(403, ((NetCode) waitFor(refused)).code);
    }

    @Test
    public void invitedMembersArePaged() {
        // No login in this test, so the list is fetched without a member token.
        final AtomicReference<Object> first = new AtomicReference<>();
        DDMemberRest.getInvitationList("1", "1", new ObjectRCB<DDMemberTotalBean>() {
            @Override
            public void onSuccess(DDMemberTotalBean t) {
                first.set(t);
            }

            @Override
            public void onError(NetCode code) {
                first.set(code);
            }
        });
        DDMemberTotalBean invited = (DDMemberTotalBean) waitFor(first);
        // Exactly one invited member, the editor.
        assertEquals(1, invited.data.size());
        assertEquals("editor", invited.data.get(0).getUsername());
    }

    /**
     * Puts either the bean or the NetCode in the cell. A cast to the wrong one of the two fails
     * the test with a ClassCastException.
     */
    private static ObjectRCB<DDMemberBean> memberCallback(final AtomicReference<Object> result) {
        return new ObjectRCB<DDMemberBean>() {
            @Override
            public void onSuccess(DDMemberBean t) {
                result.set(t);
            }

            @Override
            public void onError(NetCode code) {
                result.set(code);
            }
        };
    }
}
