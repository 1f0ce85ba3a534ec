/*
 * Robolectric checks of the weather page for module 22, opened through the URI controller by
 * openWeather. The first test waits for the temperature range and condition text. It then taps
 * change_city and adds a city on WeatherCityActivity. After a pause and resume, the page shows one
 * dot per city. The second test seeds cities through DDWeatherProcessor and moves the pager to the
 * second page. It then adds a third city and checks that a resume keeps that page and highlights
 * its dot.
 */
package com.alsavo.app.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dweather.DDWeatherProcessor;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.StandInTestSupport;
import com.alsavo.view.page.PageTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 天气页（模块22）：应用城市的天气来自后台；“换城市”加入的城市各占一页，页下有圆点
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPageWeatherTest extends PageTestSupport {

    @Test
    public void cityWeatherAndAddedCities() throws Exception {
        ActivityController<? extends Activity> controller = openWeather();
        Activity weather = controller.get();
        waitForText(weather, "6~13℃");
        waitForText(weather, "晴");

        // The button id is resolved by resource name at run time, so renaming change_city in the
        // layout breaks this lookup.
        weather.findViewById(weather.getResources().getIdentifier("change_city", "id", weather.getPackageName())).performClick();
        Activity add = next(weather);
        assertTrue(add instanceof WeatherCityActivity);
        // The city input is found relative to the 添加 button, as the first child of the button's
        // parent LinearLayout, so the casts depend on that layout shape.
        EditText city = (EditText) ((LinearLayout) waitForText(add, "添加").getParent()).getChildAt(0);
        // 没有城市名时不加入
        click(waitForText(add, "添加"));
        assertTrue(!add.isFinishing());
        city.setText("上海");
        click(waitForText(add, "添加"));
        assertTrue(add.isFinishing());

        // The weather activity only sees the newly added city after it is paused and resumed,
        // which is what returning from the add screen does.
        controller.pause().resume();
        // two pages (杭州 and 上海), the first shown
        waitForText(weather, "● ●");
        // After the rebuild the first city's page is still the one shown.
        waitForText(weather, "6~13℃");
    }

    @Test
    public void resumeHighlightsTheDotOfTheShownCity() throws Exception {
        // Cities are stored before the page opens, so the first render already has two pages.
        new DDWeatherProcessor().addCity("杭州");
        new DDWeatherProcessor().addCity("上海");
        ActivityController<? extends Activity> controller = openWeather();
        Activity weather = controller.get();
        waitForText(weather, "● ●");
        // the second city is shown, then a city is added (as 添加 does) and the page comes back
        StandInTestSupport.find(weather.getWindow().getDecorView(), DDViewPager.class).setCurrentItem(1);
        // Idling the main looper lets the page change take effect before the activity is paused.
        shadowOf(Looper.getMainLooper()).idle();
        new DDWeatherProcessor().addCity("北京");
        controller.pause().resume();

        // The pager must keep item 1 across the resume instead of going back to 0.
        assertEquals(1, StandInTestSupport.find(weather.getWindow().getDecorView(), DDViewPager.class).getCurrentItem());
        Spanned dots = (Spanned) ((TextView) waitForText(weather, "● ● ●")).getText();
        ForegroundColorSpan[] spans = dots.getSpans(0, dots.length(), ForegroundColorSpan.class);
        // Span 0 is the first dot in grey 0xFF999999 and span 1 is the dot of the shown city in
        // white, so the highlight follows getCurrentItem.
        assertEquals(0xFF999999, spans[0].getForegroundColor());
        assertEquals(0xFFFFFFFF, spans[1].getForegroundColor());
    }

    /**
     * Starts a plain host activity and opens the weather URI from it. It reads the Intent the
     * controller started from the shadow, then builds whatever activity class that Intent names
     * with the same Intent. The controller is returned so tests can drive pause and resume.
     */
    private static ActivityController<? extends Activity> openWeather() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://weather_container?module_id=22");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }
}
