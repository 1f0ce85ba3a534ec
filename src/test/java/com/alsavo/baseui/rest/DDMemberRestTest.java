/*
 * Checks login against the test server. A refused login reaches onError with the server's message
 * and stores nothing. A successful login is kept by DDMemberManager, and its token makes a later
 * member-only delete succeed. After clearAll, a delete of another content is answered 403.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;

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
 * Login and logout through the app's API (the backend stand-in): the envelope's error reaches onError,
 * a login is kept by DDMemberManager and its token goes with later requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDMemberRestTest extends StandInTestSupport {
    @Before
    public void pointAtStandIn() {
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
        DDMemberManager.clearAll();
    }

    @Test
    public void wrongPasswordIsRefused() {
        final AtomicReference<Object> result = new AtomicReference<>();
        // A wrong password for an existing user name.
        DDMemberRest.login("demo", "wrong", callback(result));
        waitFor(result);
        assertTrue(result.get() instanceof NetCode);
        // The message is the error text from the server's answer, passed through as sent.
        assertEquals("用户名或密码错误", ((NetCode) result.get()).msg);
        assertFalse(DDMemberManager.isLogin());
    }

    @Test
    public void loginIsKeptAndItsTokenSent() {
        final AtomicReference<Object> result = new AtomicReference<>();
        DDMemberRest.login("editor", "editor123", callback(result));
        waitFor(result);
        // After a successful login DDMemberManager reports a member with id "2".
        assertTrue(DDMemberManager.isLogin());
        assertEquals("2", DDMemberManager.getMemberId());

        // The stand-in deletes a content only for the member who created it, known by the token.
        final AtomicReference<Object> deleted = new AtomicReference<>();
        // Succeeding here shows the token from login went with the request.
        DDRest.DELETE("contents/201/", callback(deleted));
        waitFor(deleted);
        assertFalse(deleted.get() instanceof NetCode);

        // Drops the stored login, so the next request carries no member token.
        DDMemberManager.clearAll();
        final AtomicReference<Object> refused = new AtomicReference<>();
        DDRest.DELETE("contents/101/", callback(refused));
        waitFor(refused);
        assertEquals(403, ((NetCode) refused.get()).code);
    }
}
