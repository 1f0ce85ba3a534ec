/*
 * Covers DDWeatherProcessor's list of followed cities and its failure path. The city list lasts
 * beyond a single instance, because a fresh processor reads back what another one stored. The
 * failure test swaps in a new DDConfig.appConfig whose API is port 1 on the loopback host, so the
 * request fails; keepConfig and restoreConfig put the loaded config back around each test.
 */
package com.alsavo.baseui.dweather;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.config.DDConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The followed cities keep the newest first without repeats; a failed weather request reports RESULT_FAIL
 * with a message, and an unregistered callback hears nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDWeatherProcessorTest {
    /** The app config that the Application loaded, put back after each test for the test classes that follow. */
    private DDConfig.DDAppConfig mLoadedConfig;

    @Before
    public void keepConfig() {
        mLoadedConfig = DDConfig.appConfig;
    }

    @After
    public void restoreConfig() {
        DDConfig.appConfig = mLoadedConfig;
    }

    @Test
    public void newestCityComesFirstWithoutRepeats() {
        DDWeatherProcessor processor = new DDWeatherProcessor();
        processor.addCity("杭州");
        processor.addCity("北京");
        // Adding 杭州 again moves it to the front instead of adding a second entry, and the empty
        // name is not stored, so the list ends as 杭州, 北京.
        processor.addCity("杭州");
        processor.addCity("");

        // A second instance does the reading, so the order must have been saved and not just held
        // in this object.
        assertEquals(Arrays.asList("杭州", "北京"), new DDWeatherProcessor().getCustomerCities());
        assertEquals("杭州", processor.getFirstCity());
    }

    @Test
    public void failedRequestReportsFailAndUnregisteredCallbackIsSilent() throws Exception {
        // A new config object is assigned instead of editing the shared one, so restoreConfig can
        // put back the loaded object unchanged.
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = "http://127.0.0.1:1/";
        DDWeatherProcessor processor = new DDWeatherProcessor();
        final List<Object[]> heard = new ArrayList<>();
        DDWeatherProcessor.WeatherRequestCallback callback = new DDWeatherProcessor.WeatherRequestCallback() {
            @Override
            public void onGetRequestResult(int result, Object data) {
                heard.add(new Object[]{result, data});
            }
        };
        final List<Object[]> silent = new ArrayList<>();
        DDWeatherProcessor.WeatherRequestCallback gone = new DDWeatherProcessor.WeatherRequestCallback() {
            @Override
            public void onGetRequestResult(int result, Object data) {
                silent.add(new Object[]{result, data});
            }
        };

        processor.fetchWeatherInfoFromDB("杭州", callback);
        processor.fetchWeatherInfoFromDB("北京", gone);
        // gone is unregistered right after its request starts, before the main looper has
        // delivered any result.
        processor.unregisterCallback(gone);
        // Polls up to 200 times at 20 ms for the first result, idling the main looper on each
        // round so that work posted to it runs.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // An extra wait and idle after the first result gives the second request time to finish,
        // so an empty silent list shows that the unregistered callback was not called.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertEquals(DDWeatherProcessor.RESULT_FAIL, heard.get(0)[0]);
        // On failure, the data passed to the callback is a String message.
        assertTrue(heard.get(0)[1] instanceof String);
        assertTrue(silent.isEmpty());
    }
}
