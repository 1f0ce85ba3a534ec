package com.alsavo.component.widget.input;

import android.os.Looper;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.widget.mediainputbase.util.DDUploadRestEdit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the input widgets ask the backend: an upload credential before files are uploaded (image,
 * audio), and a model's records, paged and searched, for the pick-a-record widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDInputBackendTest {
    private static DDApiStandIn sApi;

    @BeforeClass
    public static void startStandIn() throws IOException {
        sApi = DDApiStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        sApi.stop();
    }

    @Before
    public void pointAtStandIn() {
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void uploadStartsWithACredential() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        DDUploadRestEdit.getUploadToken(objectCallback(result));
        waitFor(result);
        assertTrue(((JSONObject) result.get()).getString("uptoken").length() > 0);
        assertEquals("clientapi/image/file/", DDUploadRestEdit.getDir("image/"));
    }

    @Test
    public void recordsArePagedAndSearched() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        DDContentsRest.getModelSearchDatas("news", "图书馆", 1, 20, arrayCallback(found));
        waitFor(found);
        JSONArray list = (JSONArray) found.get();
        assertEquals(1, list.length());
        assertEquals("101", list.getJSONObject(0).getString("id"));

        AtomicReference<Object> secondPage = new AtomicReference<>();
        DDContentsRest.getModelDatas("news", 2, 20, arrayCallback(secondPage));
        waitFor(secondPage);
        assertEquals(0, ((JSONArray) secondPage.get()).length());
    }

    // ObjectRCB reads the result type from the anonymous class, so each type gets its own.
    private static ObjectRCB<JSONObject> objectCallback(final AtomicReference<Object> result) {
        return new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                result.set(t);
            }

            @Override
            public void onError(NetCode code) {
                result.set(code);
            }
        };
    }

    private static ObjectRCB<JSONArray> arrayCallback(final AtomicReference<Object> result) {
        return new ObjectRCB<JSONArray>() {
            @Override
            public void onSuccess(JSONArray t) {
                result.set(t);
            }

            @Override
            public void onError(NetCode code) {
                result.set(code);
            }
        };
    }

    private static void waitFor(AtomicReference<Object> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("no answer", result.get() != null && !(result.get() instanceof NetCode));
    }
}
