package com.alsavo.view.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.StandInTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the shipped pages share: the app's config pointed at the stand-in on its shipped store,
 * opening a page's URI as the program does (the window it starts is built and shown), and the texts shown.
 */
public class PageTestSupport extends StandInTestSupport {

    @Before
    public void pointAtStandIn() {
        // The config is loaded once per sandbox, and an earlier test class may have replaced it: load it again.
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    /** Opens the URI from an Activity and shows the window it starts. */
    protected static Activity open(String uri) throws ClassNotFoundException {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, uri);
        return next(opener);
    }

    /** Shows the window the activity started. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper (its clock moving on) until the text shows. */
    protected static View waitForText(Activity activity, String text) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View view = findText(activity.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("not shown: " + text + " in " + texts(activity));
    }

    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
