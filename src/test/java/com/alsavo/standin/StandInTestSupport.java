package com.alsavo.standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests against the backend stand-in share: the stand-in on its shipped store for the class
 * that extends this one (sApi), or on a store of the test's own (startOnStore), callbacks that keep
 * the answer and waiting for it on the main looper.
 */
public class StandInTestSupport {
    protected static DDApiStandIn sApi;

    protected StandInTestSupport() {
    }

    @BeforeClass
    public static void startStandIn() throws IOException {
        sApi = DDApiStandIn.start();
        // One port for the whole run, as startAsMemberOne keeps it: an Application started here may build
        // the app's Rest holders, which keep the base url they were first built with.
        if (System.getProperty(DDApiStandIn.PROPERTY_PORT) == null) {
            System.setProperty(DDApiStandIn.PROPERTY_PORT, String.valueOf(sApi.getPort()));
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sApi.stop();
    }

    /**
     * Starts the stand-in on the given store (written to file), with a fresh app config pointed at it.
     * stopOnStore undoes it.
     */
    public static DDApiStandIn startOnStore(File store, String storeJson) throws IOException {
        FileOutputStream out = new FileOutputStream(store);
        out.write(storeJson.getBytes("UTF-8"));
        out.close();
        System.setProperty(DDApiStandIn.PROPERTY_DATA, store.getPath());
        DDApiStandIn api = DDApiStandIn.start();
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        return api;
    }

    public static void stopOnStore(DDApiStandIn api) {
        api.stop();
        System.clearProperty(DDApiStandIn.PROPERTY_DATA);
    }

    /**
     * Starts the stand-in on its shipped store with member 1 ("demo") logged in by the given token, on
     * one port for the whole run: the app's Rest holders keep the base url they were first built with.
     */
    public static DDApiStandIn startAsMemberOne(String token) throws IOException, JSONException {
        DDApiStandIn api = DDApiStandIn.start();
        System.setProperty(DDApiStandIn.PROPERTY_PORT, String.valueOf(api.getPort()));
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = api.getApiUrl();
        DDConfig.appConfig.appInfo = new DDConfig.DDAppInfo();
        api.store().getAsJsonObject("tokens").addProperty(token, "1");
        DDMemberManager.login(token, new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
        return api;
    }

    /** Logs in through DDMemberRest and waits until the member is kept. */
    public static void login(String username, String password) {
        final AtomicReference<Object> result = new AtomicReference<>();
        DDMemberRest.login(username, password, callback(result));
        waitFor(result);
        assertTrue(DDMemberManager.isLogin());
    }

    /** Keeps the answer in result ("" for a null success, the NetCode for an error). */
    public static <T> ObjectRCB<T> callback(final AtomicReference<Object> result) {
        return new ObjectRCB<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t == null ? "" : t);
            }

            @Override
            public void onError(NetCode code) {
                result.set(code);
            }
        };
    }

    // ObjectRCB reads the result type from the anonymous class, so each type gets its own.
    public static ObjectRCB<JSONObject> jsonCallback(final AtomicReference<Object> result) {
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

    public static ObjectRCB<JSONArray> arrayCallback(final AtomicReference<Object> result) {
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

    /** Requests answer on another thread, then on the main looper: runs it until result is set. */
    public static Object waitFor(AtomicReference<Object> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("no answer", result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds, and asserts it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Runs the main looper until a new toast shows (requests answer on other threads). */
    public static String waitForToast() {
        int shown = ShadowToast.shownToastCount();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end) {
            idle();
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The shown TextView with this text, from the given view down, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type, from the given view down, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view, from the given one up, that handles clicks. */
    public static void click(View view) {
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        assertNotNull("nothing clickable around " + view, target);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps the folders it first found for the rest of the process, but each test has folders of its own. */
    public static void forgetFileProviderFolders() throws Exception {
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * The camera app the activity started last: it is given a content uri it may write (a file uri throws on
     * Android 7+), and writes the photo there. Returns the camera's Intent, to be answered.
     */
    public static Intent takePhoto(Activity activity, File photo) throws IOException {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(photo.toPath(), out);
        }
        return capture;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
