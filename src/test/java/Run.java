import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.DDApiStandInIM;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host: starts the Application and the MAIN/LAUNCHER Activity that the
 * manifest names, with the backend stand-in of stubs/ on 127.0.0.1, then carries out the steps of -Dsteps
 * (separated by ';'): open &lt;uri&gt;, click &lt;text or id name&gt;, type &lt;id name or hint&gt;=&lt;text&gt;, back,
 * scroll &lt;id or text&gt; (that list to its end), shake, tap &lt;x&gt;,&lt;y&gt; (a touch at that pixel of the
 * screenshot). Started Activities are resolved against the manifest as Android does; an Intent that leaves the app
 * is printed. After each step it prints the screen (with dialogs and PopupWindows) and saves it as
 * target/run/step-N.png. Not part of the default test run:
 * mvn -B -q test -Dtest=Run -Dsteps='open alsavo://toast?msg=hello&amp;duration=2'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run {
    private static DDApiStandIn api;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The Intent each Activity of the stack was asked with, and the last one that left the app. */
    private final List<Intent> asked = new ArrayList<>();
    private Intent out;

    @BeforeClass
    public static void startBackend() throws Exception {
        api = DDApiStandIn.start();
        System.setProperty(DDConfig.PROPERTY_API, api.getApiUrl());
    }

    @AfterClass
    public static void stopBackend() {
        api.stop();
    }

    @Test
    public void run() throws Exception {
        // As on a device, the app's own process is among the running ones.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null)));
        // As on a device, there are accelerometers (the shake module looks one up).
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION}) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
        }
        // As on a device, a camera app takes pictures (its photo is answered with `pick`).
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("no MAIN/LAUNCHER activity in the manifest");
            return;
        }
        main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        start(main);
        settle();
        System.out.println("== step 0: start");
        print(0);
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            n++;
            System.out.println("== step " + n + ": " + step);
            try {
                step(step);
            } catch (Throwable e) {
                System.out.println("step failed: " + e);
            }
            settle();
            print(n);
        }
    }

    private void step(String step) throws Exception {
        String verb = step.split(" ", 2)[0];
        String arg = step.length() > verb.length() ? step.substring(verb.length() + 1).trim() : "";
        switch (verb) {
            case "open":
                Object result = DDUriController.openUri(top(), arg);
                System.out.println("openUri returned: " + result);
                break;
            case "click": {
                List<View> found = findAll(arg, false);
                if (found.isEmpty()) throw new IllegalArgumentException("no view " + arg);
                View v = found.get(0);
                for (View f : found) {
                    if (f.isClickable()) {
                        v = f;
                        break;
                    }
                }
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    // A tap on a row of a ListView/GridView goes to its item click listener.
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "press": {
                // A long press: on a list row its item long click, else the view's own.
                List<View> found = findAll(arg, false);
                if (found.isEmpty()) throw new IllegalArgumentException("no view " + arg);
                View v = found.get(0);
                while (!v.isLongClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (!v.isLongClickable() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int p = list.getPositionForView(v);
                    if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, v, p, list.getItemIdAtPosition(p));
                } else v.performLongClick();
                break;
            }
            case "type": {
                int eq = arg.indexOf('=');
                List<View> fields = findAll(arg.substring(0, eq), true);
                View v = fields.isEmpty() ? null : fields.get(0);
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no field " + arg.substring(0, eq));
                ((EditText) v).setText(arg.substring(eq + 1));
                break;
            }
            case "send": {
                // The keyboard's action key on that field: the action the field gives the keyboard (its imeOptions, else Done or Next).
                List<View> fields = findAll(arg, true);
                if (fields.isEmpty() || !(fields.get(0) instanceof EditText)) throw new IllegalArgumentException("no field " + arg);
                android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
                fields.get(0).onCreateInputConnection(keyboard);
                ((EditText) fields.get(0)).onEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "back": {
                // As on a device, the key goes to the front window: a focusable PopupWindow, a dialog, else the Activity.
                List<View> popups = popups();
                Dialog d = dialog();
                if (!popups.isEmpty() && (((WindowManager.LayoutParams) popups.get(0).getLayoutParams()).flags
                        & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (d != null) {
                    d.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            }
            case "scroll": {
                List<View> found = findAll(arg, false);
                if (found.isEmpty()) throw new IllegalArgumentException("no view " + arg);
                View v = found.get(0);
                while (!(v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                        || v instanceof NestedScrollView) && v.getParent() instanceof View) v = (View) v.getParent();
                if (v instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) v;
                    rv.smoothScrollToPosition(Math.max(0, rv.getAdapter().getItemCount() - 1));
                } else if (v instanceof AbsListView) {
                    // Dragged up a screen at a time while it can go on, as a finger does. An animated scroll (smoothScrollToPosition)
                    // waits each frame for a new last row, which the scale list (its rows change height as it scrolls) never shows,
                    // and under Robolectric those frames run on without end, so the step never ended.
                    AbsListView list = (AbsListView) v;
                    for (int i = 0; i < 100 && list.canScrollList(1); i++) {
                        list.scrollListBy(list.getHeight());
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                } else if (v instanceof ScrollView) {
                    ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
                } else if (v instanceof NestedScrollView) {
                    ((NestedScrollView) v).fullScroll(View.FOCUS_DOWN);
                } else {
                    throw new IllegalArgumentException("no list around " + arg);
                }
                break;
            }
            case "tap": {
                // A finger down and up at x,y (pixels of the last screenshot) on the front window, for views with no text or id.
                String[] xy = arg.split(",");
                float x = Float.parseFloat(xy[0].trim()), y = Float.parseFloat(xy[1].trim());
                long t = SystemClock.uptimeMillis();
                View w = roots().get(0);
                Rect at = placed(w);
                x -= at.left;
                y -= at.top;
                w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "pick":
                // Answers the last Intent that left the app (a file chooser) with that file, as RESULT_OK;
                // a camera's photo is written where the Intent asked.
                Uri output = out.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                if (output != null) try (java.io.OutputStream o = top().getContentResolver().openOutputStream(output)) { java.nio.file.Files.copy(new File(arg).toPath(), o); }
                shadowOf(top()).receiveResult(out, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
                break;
            case "shake": {
                // A shake: a strong jolt on every accelerometer (linear acceleration leaves gravity out).
                SensorManager sm = (SensorManager) top().getSystemService(Context.SENSOR_SERVICE);
                for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION}) {
                    Sensor s = sm.getDefaultSensor(type);
                    float z = type == Sensor.TYPE_ACCELEROMETER ? SensorManager.GRAVITY_EARTH : 0;
                    shadowOf(sm).sendSensorEventToListeners(
                            SensorEventBuilder.newBuilder(s, new float[]{18f, 15f, z}).setTimestamp(System.nanoTime()).build(), s);
                }
                break;
            }
            case "push":
                push(arg);
                break;
            case "kick": {
                // The IM server's part: the member connected here signs in on another device, so this one is kicked offline.
                String member = io.rong.imlib.RongIMClient.getInstance().getCurrentUserId();
                if (member == null) throw new IllegalStateException("no member connected to IM");
                NotificationManager nm = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> before = shadowOf(nm).getAllNotifications();
                io.rong.imlib.RongIMClient.signedInElsewhere(member);
                settle();
                posted(nm, before);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The server sends a push (data JSON) that the LeanCloud stand-in delivers; a notification it brings is printed and tapped. */
    private void push(String json) {
        NotificationManager nm = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(nm).getAllNotifications();
        try {
            System.out.println("push delivered: " + DDApiStandInIM.push(api, json));
            settle();
            Notification n = posted(nm, before);
            if (n != null) n.contentIntent.send();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The notification posted since before (not one already there), printed. */
    private Notification posted(NotificationManager nm, List<Notification> before) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (before.contains(n)) continue;
            System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
            return n;
        }
        return null;
    }

    /** Resolves an implicit Intent against the manifest as Android does; one that leaves the app is printed. */
    private void launch(Intent intent) throws ClassNotFoundException {
        Intent original = intent;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() == null) {
            ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (r != null && pkg.equals(r.activityInfo.packageName)) intent = new Intent(intent).setClassName(pkg, r.activityInfo.name);
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission dialog: the user allows (the app asks again on the next tap).
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("permissions allowed: " + java.util.Arrays.toString(names));
            return;
        }
        if (intent.getComponent() == null || !pkg.equals(intent.getComponent().getPackageName())) {
            out = intent;
            System.out.println("intent out: " + intent.getAction() + " " + intent.getData() + " "
                    + (intent.getExtras() == null ? "[]" : new ArrayList<>(intent.getExtras().keySet())));
            return;
        }
        // As on a device, the started Activity gets its extras through a Parcel: copies, not the sender's objects.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        start(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        asked.set(asked.size() - 1, original);
    }

    private void start(Intent intent) throws ClassNotFoundException {
        asked.add(intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(c, intent).setup());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and waits for background work; builds started Activities and drops finished ones. */
    private void settle() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 8000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                launch(next);
                quiet = 0;
                continue;
            }
            boolean finished = false;
            while (stack.size() > 1 && top().isFinishing()) {
                Activity done = top();
                Intent request = asked.remove(asked.size() - 1);
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != Activity.RESULT_CANCELED) {
                    // Its result goes back to the Activity that asked for it, as Android does.
                    shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.get(stack.size() - 1).restart().start().resume();
                finished = true;
            }
            quiet = finished || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            Thread.sleep(50);
            // The clock moves on as on a device, so delayed work (postDelayed) runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        Dialog d = dialog();
        if (d != null) roots.add(0, d.getWindow().getDecorView());
        roots.addAll(0, popups());
        return roots;
    }

    /** The latest dialog while shown: one whose Activity has finished went with it, as on a device. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d == null ? null : d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d != null && d.isShowing() && !(c instanceof Activity && ((Activity) c).isFinishing()) ? d : null;
    }

    /** Where a window sits on the screen: its gravity and offsets in the top Activity's window, as the window manager places it. */
    private Rect placed(View w) {
        Rect at = new Rect();
        View screen = top().getWindow().getDecorView();
        if (w == screen) return at;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, w.getWidth(), w.getHeight(),
                new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, at);
        return at;
    }

    /** The shown PopupWindows (sub-windows of the window manager) of the top Activity or dialog, newest first. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(top().getWindowManager());
        Dialog d = dialog();
        for (View w : wm.getViews()) {
            if (!w.isShown() || !(w.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if (lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && (lp.token == top().getWindow().getDecorView().getWindowToken()
                    || d != null && lp.token == d.getWindow().getDecorView().getWindowToken())) {
                popups.add(0, w);
            }
        }
        return popups;
    }

    private List<View> findAll(String key, boolean field) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) find(root, key, field, found);
        return found;
    }

    /** The shown views whose id name, text (or, for a field, hint) is the key, in screen order. */
    private void find(View v, String key, boolean field, List<View> found) {
        if (!v.isShown()) return;
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) found.add(v);
            } catch (Exception ignored) {
            }
        }
        // Views given a plain number as id in code (action bar menus: their menu id, negative ones too) match that number.
        if ((v.getId() < View.NO_ID || v.getId() > 0 && (v.getId() >>> 24) == 0) && key.equals(String.valueOf(v.getId()))) found.add(v);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (!field && key.contentEquals(t.getText())) found.add(v);
            if (field && t.getHint() != null && key.contentEquals(t.getHint())) found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), key, field, found);
        }
    }

    private void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    private void print(int n) throws Exception {
        Activity top = top();
        System.out.println("activity: " + top.getClass().getName());
        List<String> out = new ArrayList<>();
        texts(top.getWindow().getDecorView(), out);
        System.out.println("texts: " + out);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        Dialog d = dialog();
        if (d != null) {
            List<String> dt = new ArrayList<>();
            texts(d.getWindow().getDecorView(), dt);
            System.out.println("dialog: " + dt);
        }
        for (View p : popups()) {
            List<String> pt = new ArrayList<>();
            texts(p, pt);
            System.out.println("popup: " + pt);
        }
        View root = top.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(b);
            root.draw(canvas);
            // The front windows (a dialog, PopupWindows) over it where they sit on the screen, as the screen shows them.
            List<View> front = roots();
            front.remove(root);
            Collections.reverse(front);
            for (View w : front) {
                Rect at = placed(w);
                canvas.save();
                canvas.translate(at.left, at.top);
                w.draw(canvas);
                canvas.restore();
            }
            // Beside the build's tmp dir (surefire's argLine sets it to <build dir>/tmp): target/run.
            File dir = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "run");
            dir.mkdirs();
            try (FileOutputStream f = new FileOutputStream(new File(dir, "step-" + n + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
    }
}
