package com.alsavo.imwidget.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.extension.DDExtensionWithCustomPlugin;
import com.alsavo.imwidget.utils.DDExtensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import static com.alsavo.standin.StandInTestSupport.forgetFileProviderFolders;
import static com.alsavo.standin.StandInTestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 融云的会话 Intent 打开聊天界面：群聊标题取本地群名；退出群聊后界面关闭。“+”面板选的图片、拍的照片发出后在聊天里显示。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DDConversationActivityTest {

    @Test
    public void groupConversationOpensWithGroupNameAndClosesAfterQuit() {
        // The suffix "42" also appears after the semicolon in the connect token below, and the
        // group row goes in before the activity is built so the title can come from the local
        // table.
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "cvs-42");
        IMDB.insertOrReplaceIMGroup(new IMGroup("g1", "周末爬山", null, "join"));
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        // The token is the Base64 of the key passed to init, a semicolon, and "42"; the callback
        // is null because the test only idles the looper and then goes on.
        RongIM.connect(Base64.encodeToString("alsavo-im;42".getBytes(), Base64.NO_WRAP), null);
        ShadowLooper.idleMainLooper();

        // The path segment picks the conversation type, and targetId=g1 matches the group row
        // inserted above.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/group?targetId=g1"));
        DDConversationActivity activity = Robolectric.buildActivity(DDConversationActivity.class, intent)
                .setup().get();
        // Idled again so the title work that the activity posts during setup has run before the
        // title is read.
        ShadowLooper.idleMainLooper();

        TextView title = (TextView) activity.findViewById(R.id.title);
        assertEquals("周末爬山", title.getText().toString());

        // The activity must react to this event on the default EventBus; isFinishing only turns
        // true once the posted delivery has run during the idle.
        EventBus.getDefault().post(new IMEvent.FinishConversationActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedImageShowsInTheChat() throws Exception {
        DDConversationActivity chat = privateChat("picked");
        // Granted on the application shadow before the plugin is tapped, so any permission check
        // the picker path makes already sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent picker = plugin(chat, "图片");
        assertEquals(DDPictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // the app's picture selector answers with the kit's result: the picked files' uris
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture("picked.png")));
        // The shadow hands this result to the chat's onActivityResult under the request code that
        // the picker intent was started with.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "android.intent.extra.RETURN_RESULT", uris));
        assertPictureShown(chat);
    }

    @Test
    public void photoTakenShowsInTheChat() throws Exception {
        forgetFileProviderFolders();
        DDConversationActivity chat = privateChat("camera");
        // Without this ResolveInfo the package manager finds no activity for ACTION_IMAGE_CAPTURE,
        // so the camera path would have no handler to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent taking = plugin(chat, "拍照");
        // Robolectric does not launch started activities, so the intent the chat started for "拍照"
        // is used to build DDTakingPicturesActivity by hand.
        DDTakingPicturesActivity pictures = Robolectric.buildActivity(DDTakingPicturesActivity.class, taking).setup().get();
        Intent capture = takePhoto(pictures, picture("photo.png"));
        // The capture intent must grant write access to its output URI, or a camera app could not
        // write the photo there.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        shadowOf(pictures).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue(pictures.isFinishing());
        // The result that DDTakingPicturesActivity set while finishing is passed on to the chat as
        // the answer to the "拍照" intent.
        shadowOf(chat).receiveResult(taking, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertPictureShown(chat);
    }

    /**
     * Each caller passes its own name, so the picked and camera tests use separate databases and
     * tokens; the chat is with targetId 4.
     */
    private static DDConversationActivity privateChat(String me) {
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "cvs-" + me);
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        // the plugins the chat modules register
        DDExtensionUtils.registerNewExtensionWithNoRepeat(new DDExtensionWithCustomPlugin());
        RongIM.connect(Base64.encodeToString(("alsavo-im;" + me).getBytes(), Base64.NO_WRAP), null);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/private?targetId=4"));
        // visible() attaches the window, so views are laid out and the isShown and width checks in
        // assertPictureShown can pass.
        return Robolectric.buildActivity(DDConversationActivity.class, intent).setup().visible().get();
    }

    /** Taps "+", then the plugin, and gives the Intent it started. */
    private static Intent plugin(Activity chat, String title) {
        // find returns null when no view carries the text, so a missing "+" or plugin shows up
        // here as a NullPointerException.
        find(chat.getWindow().getDecorView(), "+").performClick();
        find(chat.getWindow().getDecorView(), title).performClick();
        ShadowLooper.idleMainLooper();
        // This takes the next intent started for a result off the shadow's queue; if none was
        // started the result is null and .intent throws.
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private static File picture(String name) throws Exception {
        // A 40 by 30 bitmap filled with opaque red; PNG is lossless, so the quality of 100 has no
        // effect on the file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void assertPictureShown(Activity chat) throws InterruptedException {
        ImageView picture = null;
        // Up to 100 rounds, each moving the looper clock 100 ms (about 10 s in all) and sleeping
        // 20 ms of real time so background threads can finish; the loop stops once the first child
        // of rc_content is an ImageView with a drawable.
        for (int i = 0; i < 100 && (picture == null || picture.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            View holder = chat.findViewById(io.rong.imkit.R.id.rc_content);
            picture = holder != null && ((ViewGroup) holder).getChildAt(0) instanceof ImageView
                    ? (ImageView) ((ViewGroup) holder).getChildAt(0) : null;
        }
        assertNotNull("no picture row", picture);
        assertNotNull("the picture is not shown", picture.getDrawable());
        // isShown also needs every ancestor visible, and a width above zero means the row has been
        // laid out.
        assertTrue(picture.isShown() && picture.getWidth() > 0);
    }

    /**
     * Depth-first and parent before children, returning the first TextView whose text equals the
     * string; contentEquals compares the characters, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
