/*
 * Builds a form component from an in-code map of view configs, types into its text input, taps
 * submit and checks the record that reached the API's store. Before each test a DDApiStandIn
 * instance is started and its URL becomes DDConfig.appConfig.api, so every REST call in the test
 * goes to it; after each test it is stopped. The submit test logs in first and waits on the main
 * looper for the answer, then polls the store's "contents" array for a "feedback" record. The
 * helpers build the form through DDConfigFactory and DDViewController and find the first EditText
 * depth-first.
 */
package com.alsavo.component.form;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.controller.DDViewController;
import com.alsavo.standin.DDApiStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Form submit: a form built from its view config (group, row, text input) sends what was typed
 * into the input as a new record of the form's model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDComponentFormTest {
    /**
     * Four views linked by key: form1 lists group1, group1 lists row1, and row1's widget is
     * input1. The "__model__" of form1 and the "field_key" of input1 are what the submit test
     * looks for in the sent record: model "feedback", field "content".
     */
    private static final String VIEWS = "{"
            + "\"form1\":{\"view\":\"item_form\",\"__meta__\":{\"__model__\":\"feedback\"},\"widget_form_groups\":[\"group1\"]},"
            + "\"group1\":{\"view\":\"widget_form_group\",\"title_text\":\"意见\",\"widget_form_rows\":[\"row1\"]},"
            + "\"row1\":{\"view\":\"widget_form_row\",\"text_title\":\"内容\",\"input_mode\":\"inline\",\"widget\":\"input1\"},"
            + "\"input1\":{\"view\":\"widget_input_text\",\"__meta__\":{\"__binding__\":{\"field_key\":\"content\"}}}}";

    private DDApiStandIn api;

    @Before
    public void startStandIn() throws Exception {
        api = DDApiStandIn.start();
        // Set before any request is made, so the login and the submit both reach this instance.
        DDConfig.appConfig.api = api.getApiUrl();
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    @Test
    public void typedValueIsSentAsNewRecord() throws Exception {
        // Holds a DDMemberBean on success or a NetCode on error; waitUntil fails on the NetCode.
        final AtomicReference<Object> login = new AtomicReference<>();
        DDMemberRest.login("demo", "demo123", new ObjectRCB<DDMemberBean>() {
            @Override
            public void onSuccess(DDMemberBean member) {
                login.set(member);
            }

            @Override
            public void onError(NetCode code) {
                login.set(code);
            }
        });
        waitUntil(login);

        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The form is inflated from this activity, so its views get the AppCompat theme's
        // attributes.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        DDComponentForm form = form(activity, VIEWS);
        assertNotNull(form);
        // Puts the form view in the activity's window before text is typed and submit is tapped.
        activity.setContentView(form.getView());

        EditText input = findEditText(form.getView());
        assertNotNull("no input in the form", input);
        input.setText("馆里太冷");
        form.getView().findViewById(R.id.btn_form_submit).performClick();

        JsonObject sent = null;
        // Polls for up to 10 seconds. Each pass idles the main looper so queued callbacks run,
        // scans the whole "contents" array and keeps the last "feedback" record, then sleeps to
        // let the request's other threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (sent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JsonElement e : api.store().getAsJsonArray("contents")) {
                if (e.getAsJsonObject().has("model") && "feedback".equals(e.getAsJsonObject().get("model").getAsString())) {
                    sent = e.getAsJsonObject();
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("nothing was sent", sent);
        assertEquals("馆里太冷", sent.get("content").getAsString());
        // The record carries member_id "1", the member logged in at the start of the test.
        assertEquals("1", sent.get("member_id").getAsString());
    }

    @Test
    public void rowWithoutWidgetIsBuilt() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        // A row with no input shows its title; the form keeps the rows that have one.
        DDComponentForm form = form(activity, VIEWS.replace("\"widget_form_rows\":[\"row1\"]",
                "\"widget_form_rows\":[\"row0\",\"row1\"]").replace("\"row1\":{",
                "\"row0\":{\"view\":\"widget_form_row\",\"text_title\":\"说明\",\"input_mode\":\"inline\"},\"row1\":{"));
        assertNotNull(form);
        // The EditText of row1 is still found, so the row without a widget did not stop the rest
        // being built.
        assertNotNull(findEditText(form.getView()));
    }

    private static DDComponentForm form(Activity activity, String viewsJson) {
        final Map<String, Object> views = DDJsonUtils.parseBean(viewsJson, new TypeToken<TreeMap<String, Object>>() {
        }.getType());
        // getStyleConfig is called from inside an anonymous subclass of DDConfigFactory, and the
        // config it returns for "form1" is taken out through build().
        DDViewConfig formConfig = new DDConfigFactory() {
            DDViewConfig build() {
                return getStyleConfig("form1", views);
            }
        }.build();
        // The cast holds only if the view built for "item_form" is a DDComponentForm; otherwise
        // the test fails with a ClassCastException.
        return (DDComponentForm) DDViewController.getView(new DDViewContext(activity), null, formConfig);
    }

    /**
     * Depth-first in child order: returns the view itself if it is an EditText, else the first
     * match among its descendants, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitUntil(AtomicReference<Object> result) throws InterruptedException {
        // Same 10-second polling as the submit test: idle the main looper, then sleep briefly.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails when nothing came back in time or when the answer is a NetCode; the message shows
        // what was received.
        assertTrue("no answer: " + result.get(), result.get() != null && !(result.get() instanceof NetCode));
    }
}
