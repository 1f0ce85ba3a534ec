/*
 * Seeds an API store with two members, a login token and four coupons, logs member 1 in, and
 * checks how getMyCouponsList splits that member's coupons into valid, used and invalid lists.
 * Coupon 1 ends in 2099 and stays valid, 2 is marked used, 3 ended in 2000 with no status and so
 * counts as invalid, and 4 belongs to member 2 and appears in none of the three lists.
 */
package com.alsavo.coupons.rest;

import android.os.Looper;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.coupons.bean.DDCouponBean;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的优惠券：按 未使用 / 已使用 / 已失效 分开，过了有效期的未用券算失效，只列自己的券
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDCouponRestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = StandInTestSupport.startOnStore(folder.newFile("store.json"), "{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\"}],\"tokens\":{\"t-demo\":\"1\"},"
                + "\"components\":{},\"contents\":[],\"user_coupons\":["
                + "{\"id\":\"1\",\"member_id\":\"1\",\"name\":\"满100减10\",\"worth\":\"10\",\"reach\":100,\"to_time\":\"2099-01-01T00:00:00Z\"},"
                + "{\"id\":\"2\",\"member_id\":\"1\",\"name\":\"无门槛5元\",\"worth\":\"5\",\"reach\":0,\"status\":\"used\"},"
                + "{\"id\":\"3\",\"member_id\":\"1\",\"name\":\"过期券\",\"worth\":\"8\",\"reach\":50,\"to_time\":\"2000-01-01T00:00:00Z\"},"
                + "{\"id\":\"4\",\"member_id\":\"2\",\"name\":\"别人的券\",\"worth\":\"8\"}]}");
        // The token matches the store's "t-demo" entry, which points at member 1, so the coupon
        // list is requested as that member.
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
    }

    @After
    public void tearDown() {
        StandInTestSupport.stopOnStore(api);
    }

    @Test
    public void couponsAreSortedByState() throws Exception {
        // A one-element array lets the anonymous callback hand back its result, since it can only
        // reach effectively final locals.
        final DDCouponBean[] result = new DDCouponBean[1];
        DDCouponRest.getMyCouponsList(new ObjectRCB<DDCouponBean>() {
            @Override
            public void onSuccess(DDCouponBean bean) {
                result[0] = bean;
            }

            @Override
            public void onError(NetCode code) {
            }
        });
        // Waits at most 100 × 30 ms, about 3 seconds, idling the main looper each round so a
        // callback delivered there can run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result[0] != null);
        assertEquals(1, result[0].getValid().size());
        assertEquals("满100减10", result[0].getValid().get(0).getName());
        // The store's integer reach of 100 comes back as a float.
        assertEquals(100f, result[0].getValid().get(0).getReach(), 0.001);
        // The unused, unexpired coupon had no status in the store and is reported as "valid".
        assertEquals("valid", result[0].getValid().get(0).getStatus());
        assertEquals(1, result[0].getUsed().size());
        assertEquals(1, result[0].getInvalid().size());
        assertEquals("过期券", result[0].getInvalid().get(0).getName());
    }
}
