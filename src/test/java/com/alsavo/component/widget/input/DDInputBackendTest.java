/*
 * Exercises the backend calls behind the input widgets against the API whose URL is copied into
 * DDConfig.appConfig.api before each test. Each test hands the call a callback that stores its
 * outcome in an AtomicReference, waits for that outcome, then inspects the JSON: an upload
 * credential with a directory, an uploaded audio file with its cover, and paged searches of the
 * "news" model's records.
 */
package com.alsavo.component.widget.input;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;
import com.alsavo.widget.mediainputbase.util.DDUploadRestEdit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the input widgets ask the backend: an upload credential before files are uploaded (image,
 * audio), and a model's records, paged and searched, for the pick-a-record widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDInputBackendTest extends StandInTestSupport {
    @Before
    public void pointAtStandIn() {
        // Requests take their base URL from this static config, so it is set before any test
        // issues a call.
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void uploadStartsWithACredential() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        DDUploadRestEdit.getUploadToken(jsonCallback(result));
        waitForSuccess(result);
        assertTrue(((JSONObject) result.get()).getString("uptoken").length() > 0);
        // getDir maps the "image/" media folder to "clientapi/image/file/".
        assertEquals("clientapi/image/file/", DDUploadRestEdit.getDir("image/"));
    }

    @Test
    public void uploadedAudioIsTheOnlyEntryOfTheResult() throws Exception {
        // its cover is uploaded too, and given inside the audio's entry
        AtomicReference<Object> result = new AtomicReference<>();
        // The path is relative to the working directory, so the test must run from the module root
        // where src/main/res/raw holds the wav.
        DDUploadRestEdit.get().uploadMedia(new File("src/main/res/raw/shake_audio.wav").getAbsolutePath(), arrayCallback(result));
        waitForSuccess(result);
        JSONArray uploaded = (JSONArray) result.get();
        assertEquals(1, uploaded.length());
        assertTrue(uploaded.getJSONObject(0).getString("m3u8").endsWith(".wav"));
        assertTrue(uploaded.getJSONObject(0).getJSONObject("indexpic").getString("filename").endsWith(".png"));
    }

    @Test
    public void recordsArePagedAndSearched() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        // Page 1 of size 20, filtered by the search text, is expected to hold only record 101.
        DDContentsRest.getModelSearchDatas("news", "图书馆", 1, 20, arrayCallback(found));
        waitForSuccess(found);
        JSONArray list = (JSONArray) found.get();
        assertEquals(1, list.length());
        assertEquals("101", list.getJSONObject(0).getString("id"));

        AtomicReference<Object> secondPage = new AtomicReference<>();
        // Page 2 at 20 per page starts past the records the model holds, so an empty list, not an
        // error, is expected.
        DDContentsRest.getModelDatas("news", 2, 20, arrayCallback(secondPage));
        waitForSuccess(secondPage);
        assertEquals(0, ((JSONArray) secondPage.get()).length());
    }

    private static void waitForSuccess(AtomicReference<Object> result) {
        // A NetCode in the reference counts as no answer; any other object is taken as the
        // callback's payload.
        assertTrue("no answer", !(waitFor(result) instanceof NetCode));
    }
}
