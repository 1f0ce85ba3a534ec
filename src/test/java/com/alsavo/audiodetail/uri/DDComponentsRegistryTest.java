/*
 * Checks registrations that exist once DDUIApplication has started, through three routes. The
 * audio URI starts an activity, the path_menu URI posts a HashMap on the default EventBus, and
 * DDViewPropertiesContext maps view names to class names. The test object subscribes itself to
 * catch the posted map.
 */
package com.alsavo.audiodetail.uri;

import android.app.Application;
import android.content.Intent;

import com.alsavo.audiodetail.DDAudioDetailActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v3.properties.DDViewProperties;
import com.alsavo.commons.v3.properties.DDViewPropertiesContext;
import com.alsavo.dduri.DDUriController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The components' hosts and views as the app registers them at start: the audio card opens the
 * audio page with its song in the URI, the path menu posts its item, and the form widgets are
 * found by view name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDComponentsRegistryTest {
    /**
     * Last map received by onEvent; it stays null when nothing is posted.
     */
    private HashMap<String, Object> posted;

    @Subscribe
    public void onEvent(HashMap<String, Object> event) {
        posted = event;
    }

    @Test
    public void hostsAndViewsAreRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        DDUriController.openUri(app, "alsavo://audio?title=T&url=" + android.net.Uri.encode("http://media.example/a.mp3")
                + "&use_data_in_uri=1");
        // Robolectric records the started Intent instead of launching it, and
        // getNextStartedActivity reads it back from the application shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DDAudioDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("T", intent.getData().getQueryParameter("title"));

        // The default EventBus is a process-wide instance, so unregistering in finally leaves it
        // without this subscriber even when openUri throws.
        EventBus.getDefault().register(this);
        try {
            DDUriController.openUri(app, "alsavo://path_menu?data_id=7&module_id=news");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(posted);
        // Both query parameters arrive in the map as strings, so data_id is "7", not a number.
        assertEquals("7", posted.get("data_id"));
        assertEquals("news", posted.get("module_id"));

        // View names resolve to fully qualified class names held as strings: viewClass for the
        // input widget and parseClass for the layout.
        DDViewProperties seekbar = DDViewPropertiesContext.getViewProperties("widget_input_seekbar");
        assertEquals("com.alsavo.component.widget.input.DDComponentWidgetInputSeekBar", seekbar.viewClass);
        assertEquals("com.alsavo.component.layout.parse.DDParseDataLinearLayout",
                DDViewPropertiesContext.getViewProperties("linear_layout").parseClass);
    }
}
