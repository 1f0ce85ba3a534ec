/*
 * Checks that a shake on the page of module 74 starts the detail page of content 811 in module 75.
 * The class-level setup points the API property at sApi before the Application starts. The test
 * then runs the shake controller's init, waits until the stored shake data names page 74, adds a
 * linear-acceleration sensor, builds the page, sends one sensor event, and reads the next started
 * activity from the page or the application.
 */
package com.alsavo.app.shake;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alsavo.app.shake.context.DDShakeSharePreference;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipped shake activity: the app fetches it at start, and a shake on its page (摇一摇, page 74)
 * opens its event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDShakeControllerTest extends StandInTestSupport {

    @BeforeClass
    public static void pointAtStandIn() {
        // Before the Application starts, so the shake module's start fetches from the stand-in.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @Test
    public void shakeOnTheActivitysPageOpensItsEvent() throws Exception {
        DDShakeController.getInstance().init();
        // Looks for "74" in quotes, so a stored value such as "174" does not satisfy the wait.
        waitFor(() -> DDShakeSharePreference.getSp().getString("shake", "").contains("\"74\""));
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the page is built, so a default linear-acceleration sensor
        // exists when the page looks one up.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        DDModuleActivity page = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://list_container?module_id=74")).setup().get();
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        // A single event with x 18 and y 15, a magnitude of about 23.4 (the square root of 324 +
        // 225).
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{18f, 15f, 0f}).build(), sensor);
        final Intent[] next = new Intent[1];
        // Both the page and the application are checked, since the detail page may be started on
        // either. Once an intent is found, it is kept.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("alsavo://detail_container?module_id=75&content_id=811", next[0].getStringExtra("__uri__"));
    }
}
