/*
 * Starts a DDApiStandIn server, points DDConfig at it, and asks DDWeatherProcessor for 上海's
 * weather. It then idles the main looper until the callback fires. The result must be RESULT_NEW
 * carrying exactly one DDWeatherBean, for that city.
 */
package com.alsavo.baseui.dweather;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.bean.DDWeatherBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A city's weather from the backend stand-in arrives as RESULT_NEW with the city's entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDWeatherStandInTest {
    private DDApiStandIn api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void cityWeatherArrivesAsNew() throws Exception {
        api = DDApiStandIn.start();
        // init runs first, and the API URL is then set, replacing whatever value init loaded.
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = api.getApiUrl();
        final List<Object[]> heard = new ArrayList<>();
        new DDWeatherProcessor().fetchWeatherInfoFromDB("上海", new DDWeatherProcessor.WeatherRequestCallback() {
            @Override
            public void onGetRequestResult(int result, Object data) {
                heard.add(new Object[]{result, data});
            }
        });
        // Up to 500 rounds of 20 ms, about ten seconds, with the main looper idled in each round
        // so that work posted to it runs.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(DDWeatherProcessor.RESULT_NEW, heard.get(0)[0]);
        // With RESULT_NEW the data is a list of DDWeatherBean; the cast is unchecked.
        List<DDWeatherBean> list = (List<DDWeatherBean>) heard.get(0)[1];
        assertEquals(1, list.size());
        // Exactly one entry comes back, for the requested city, with brief 多云.
        assertEquals("上海", list.get(0).getCity_name());
        assertEquals("多云", list.get(0).getWeather_brief());
    }
}
