/*
 * Registers Connect and Users helpers with the DDIMProvider singleton and calls its
 * RongCloud-facing listeners. setUp initialises the helpers and then clears them, so each test
 * starts with none registered; tearDown clears them again so later tests in the same process see
 * none. The test checks that user info comes from the first registered provider, that connect
 * events reach every connect helper in registration order, that unregistering removes one helper,
 * and that clearing empties the registry.
 */
package com.alsavo.imbase;

import com.alsavo.imbase.helper.DDIMConnectHelper;
import com.alsavo.imbase.helper.DDIMUserInfoPvHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 融云回调经 DDIMProvider 分给注册的辅助类：有返回值的只问第一个，无返回值的通知每一个。
 */
@RunWith(RobolectricTestRunner.class)
public class DDIMProviderTest {
    /**
     * Shared call log. Connect is an inner class so it can append here; Users only returns values,
     * so it can be static.
     */
    private final List<String> mCalls = new ArrayList<>();

    /**
     * Records each connect callback as "name:ok:userId" or "name:fail:status".
     */
    private class Connect implements DDIMConnectHelper {
        final String name;

        Connect(String name) {
            this.name = name;
        }

        @Override
        public void onConnectedSuccess(String userId) {
            mCalls.add(name + ":ok:" + userId);
        }

        @Override
        public void onConnectedFail(int status, String msg) {
            mCalls.add(name + ":fail:" + status);
        }
    }

    /**
     * Answers every lookup with a UserInfo named after this helper, which shows which provider
     * answered.
     */
    private static class Users implements DDIMUserInfoPvHelper {
        final String name;

        Users(String name) {
            this.name = name;
        }

        @Override
        public UserInfo getUserInfo(String userId) {
            return new UserInfo(userId, name, null);
        }
    }

    @Before
    public void setUp() {
        DDIMProvider.getInstance().initIMHelpers();
        DDIMProvider.getInstance().clearAllImHelpers();
    }

    @After
    public void tearDown() {
        DDIMProvider.getInstance().clearAllImHelpers();
    }

    @Test
    public void valueCallbacksAskOnlyTheFirstHelperVoidCallbacksReachAll() {
        DDIMProvider provider = DDIMProvider.getInstance();
        // With no helper registered, the user-info lookup answers null.
        assertNull(provider.getUserInfoProvider().getUserInfo("7"));

        Connect a = new Connect("a");
        provider.registerImHelpers(a);
        provider.registerImHelpers(new Users("first"));
        provider.registerImHelpers(new Connect("b"));
        provider.registerImHelpers(new Users("second"));
        // A null registration must not throw, and must not add anything that breaks the calls
        // below.
        provider.registerImHelpers(null);

        // "first" answers even though "second" is also registered: only the earliest provider is
        // asked.
        assertEquals("first", provider.getUserInfoProvider().getUserInfo("7").getName());
        provider.getConnectListener().onConnectedSuccess("42");
        provider.getConnectListener().onConnectedFail(-1, "the token is wrong");
        // Each event reaches a and then b before the next event is delivered: order follows
        // registration.
        assertEquals("[a:ok:42, b:ok:42, a:fail:-1, b:fail:-1]", mCalls.toString());

        provider.unregisterImHelpers(a);
        mCalls.clear();
        provider.getConnectListener().onConnectedSuccess("42");
        assertEquals("[b:ok:42]", mCalls.toString());

        // logout clears every helper
        provider.clearAllImHelpers();
        // After clearing, the lookup is back to null, as before any registration.
        assertNull(provider.getUserInfoProvider().getUserInfo("7"));
    }
}
