/*
 * Tests the delivery-address REST calls against the API server from DDApiStandIn.start(), loaded
 * from a temporary JSON store with one member whose token t-demo is logged in before each test.
 * Each call goes through DDAddressRest with a callback. The helpers wait for that callback by
 * sleeping and draining the main looper, so asynchronous results can be asserted in sequence. The
 * single test depends on call order: each save, the edit, the rejected save and the delete build
 * on the store state the previous call left.
 */
package com.alsavo.app.ebusiness.rest;

import android.os.Looper;

import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 收货地址：第一个地址是默认地址，设另一个为默认时原来的不再默认；信息不全的地址存不进去；删除
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDAddressRestTest {
    /**
     * A new folder per test keeps each store file separate, so one test's data cannot reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // The store is written and its path published under PROPERTY_DATA before start() is
        // called.
        File store = folder.newFile("store.json");
        FileOutputStream out = new FileOutputStream(store);
        out.write("{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\"}],\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":[]}"
                .getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        api = DDApiStandIn.start();
        // A fresh app config is pointed at this server's URL, so the REST layer sends its requests
        // here.
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        // The token matches the store's tokens entry for member 1, so address calls are made as
        // that member.
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property lets the next test start over with its own
        // store.
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * Polls up to 100 times at 30 ms, about 3 seconds, and idles the Robolectric main looper each
     * round so callbacks posted to the main thread run. The final assertion makes a missing
     * callback fail the test instead of passing silently.
     */
    private static void await(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    /** [saved address, error] */
    private Object[] save(DDDeliveryAddress address, boolean add) throws InterruptedException {
        final Object[] result = new Object[2];
        final boolean[] done = new boolean[1];
        ObjectRCB<DDDeliveryAddress> rcb = new ObjectRCB<DDDeliveryAddress>() {
            @Override
            public void onSuccess(DDDeliveryAddress t) {
                result[0] = t;
                done[0] = true;
            }

            @Override
            public void onError(NetCode code) {
                // Only the error message is kept, so a non-null slot 1 is how callers detect a
                // rejected save.
                result[1] = code.msg;
                done[0] = true;
            }
        };
        // add posts a new address; otherwise the address is sent as an edit of an existing one.
        if (add) {
            DDAddressRest.addDeliveryAddress(address, rcb);
        } else {
            DDAddressRest.editDeliveryAddress(address, rcb);
        }
        await(done);
        return result;
    }

    private ArrayList<DDDeliveryAddress> list() throws InterruptedException {
        final ArrayList<DDDeliveryAddress> result = new ArrayList<>();
        final boolean[] done = new boolean[1];
        DDAddressRest.getDeliveryAddress(new ArrayRCB<DDDeliveryAddress>() {
            @Override
            public void onSuccess(ArrayList<DDDeliveryAddress> t) {
                result.addAll(t);
                done[0] = true;
            }

            @Override
            public void onError(NetCode code) {
                // An error still ends the wait but leaves the list empty, so a failed list call
                // shows up as a wrong size rather than a timeout.
                done[0] = true;
            }
        });
        await(done);
        return result;
    }

    /**
     * Every field the server needs is filled in; callers blank one field to test rejection.
     */
    private static DDDeliveryAddress address(String name) {
        DDDeliveryAddress a = new DDDeliveryAddress();
        a.name = name;
        a.phone = "13800000000";
        a.district = "上海";
        a.detail = "人民路1号";
        return a;
    }

    @Test
    public void oneDefaultAddress() throws Exception {
        // The member's first address becomes default without asking for it.
        DDDeliveryAddress first = (DDDeliveryAddress) save(address("张三"), true)[0];
        assertTrue(first.is_default);
        DDDeliveryAddress second = (DDDeliveryAddress) save(address("李四"), true)[0];
        assertFalse(second.is_default);

        // Saving the second address as an edit with the flag set must clear the flag on the first,
        // checked through a fresh list in insertion order.
        second.is_default = true;
        save(second, false);
        ArrayList<DDDeliveryAddress> all = list();
        assertFalse(all.get(0).is_default);
        assertTrue(all.get(1).is_default);

        DDDeliveryAddress noPhone = address("王五");
        // An empty phone leaves the address incomplete, so the save must end in onError with a
        // message.
        noPhone.phone = "";
        assertNotNull(save(noPhone, true)[1]);

        final boolean[] done = new boolean[1];
        // onError does nothing, so a failed delete shows up as the await assertion failing after
        // about 3 seconds.
        DDAddressRest.deleteDeliveryAddress(first, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                done[0] = true;
            }

            @Override
            public void onError(NetCode code) {
            }
        });
        await(done);
        // Two addresses were saved and one was rejected, so deleting the first leaves exactly one.
        assertEquals(1, list().size());
    }
}
