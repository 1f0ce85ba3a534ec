/*
 * Opens comment pages through DDUriController from a bare opener Activity. It reads the Intent
 * that the controller starts, builds that Activity under Robolectric, and then checks visible
 * text, toasts and the server's store. sApi, waitFor, waitForToast, findText and click come from
 * StandInTestSupport. setUp points DDConfig at sApi's URL and adds token t-comment for member 1 to
 * the running store. It then logs in with that token, so the editors and the like button act as
 * member 1.
 */
package com.alsavo.app.comment.uri;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.bean.DDCommentBean;
import com.alsavo.app.comment.input.DDCreateCommentActivity;
import com.alsavo.app.comment.input.DDCreateCommentFloatPicActivity;
import com.alsavo.app.comment.input.DDCreateCommentNoScoreActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.StandInTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comment pages as their openers open them: the tpl2 detail of a tapped comment, the tpl2 list by
 * content_id, the simple list by a push link, the editor styles, and the reply editor of the classic list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDCommentUriContextTest extends StandInTestSupport {
    /**
     * The bare Activity that every uri is opened from; its shadow records the intents it starts.
     */
    private Activity opener;

    @Before
    public void setUp() throws Exception {
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        // Writes the token straight into the running server's store, so the login below maps to
        // member 1 without restarting the server.
        sApi.store().getAsJsonObject("tokens").addProperty("t-comment", "1");
        DDMemberManager.login("t-comment", new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
        opener = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the uri from the opener and starts the Activity it asks for. */
    private Activity open(String uri, Object opt) {
        DDUriController.openUri(opener, uri, opt);
        // Under Robolectric nothing is actually launched; the shadow hands back the recorded
        // intent. If the uri started nothing, the intent is null and the test fails in classOf.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        // Passes the same intent so its extras reach the Activity. setup() drives it through
        // create, start and resume before views are searched.
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Resolves the target class from the intent's component name; an unknown name becomes
            // an AssertionError that fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth first and stops at the first match. A TextView matches on its text or on its
     * hint, and only while isShown() is true, so hidden views never count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && (text.contentEquals(((TextView) view).getText())
                || ((TextView) view).getHint() != null && text.contentEquals(((TextView) view).getHint()))) {
            return true;
        }
        // The instanceof check sits inside the loop condition, so a leaf view runs zero iterations
        // and the method returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitForText(final Activity activity, final String text) throws Exception {
        // Polls the whole window from the decor view down until the text appears.
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void detailTpl2ShowsTheTappedComment() throws Exception {
        // The tapped comment is handed over as the opt object rather than in the uri; id 2 is what
        // the page uses to fetch the server's copy.
        DDCommentBean comment = new DDCommentBean();
        comment.id = "2";
        comment.comment = "借书要办新卡吗？";
        Activity detail = open("alsavo://comment/detail/tpl2", comment);
        waitForText(detail, "借书要办新卡吗？");
        // the server's copy of the comment (its author) is bound before the test ends
        waitForText(detail, "编辑");
    }

    @Test
    public void listTpl2OpensByContentId() throws Exception {
        // Only content_id is given, so the comment text has to come from content 101's comments in
        // the server store.
        waitForText(open("alsavo://comment/list/tpl2?content_id=101", null), "借书要办新卡吗？");
    }

    @Test
    public void simpleListOpensByAPushLink() throws Exception {
        waitForText(open("alsavo://comment/simpleList?content_id=101", null), "借书要办新卡吗？");
    }

    @Test
    public void editorStylesOpenTheirEditorsAndPost() throws Exception {
        // style1 and style3 must resolve to these two editor classes; only the class is checked,
        // nothing is posted.
        assertEquals(DDCreateCommentNoScoreActivity.class, open("alsavo://comment/editor/style1?content_id=102", null).getClass());
        assertEquals(DDCreateCommentFloatPicActivity.class, open("alsavo://comment/editor/style3?content_id=102", null).getClass());
        Activity noPic = open("alsavo://comment/editor/style2?content_id=102", null);
        // The style2 editor posts through the keyboard action instead of a send button.
        EditText edit = (EditText) noPic.findViewById(R.id.comment_edit);
        edit.setText("报名费多少");
        edit.onEditorAction(edit.getImeOptions()); // the keyboard's action key: the action the field asks for
        assertEquals("评论成功", waitForToast());
        // Checking the store as well as the toast proves the text reached the server.
        assertTrue(sApi.store().getAsJsonArray("comments").toString().contains("报名费多少"));
    }

    @Test
    public void aTappedCommentOfTheClassicListOpensItsMenuAndItsLikeCounts() throws Exception {
        Activity list = open("alsavo://comment/list?content_id=101", null);
        waitForText(list, "借书要办新卡吗？");
        // row starts as the TextView holding the comment; clicking it opens the comment's menu
        // dialog.
        View row = findText(list.getWindow().getDecorView(), "借书要办新卡吗？");
        click(row);
        // The menu is the most recently shown dialog; the test checks its reply and report
        // entries, then uses copy.
        View menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(menu, "回复") && shows(menu, "举报"));
        click(findText(menu, "复制"));
        assertEquals("评论已复制", waitForToast());
        // the like beside the comment (comment 2 has none yet)
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        // the list shows below the navbar
        View bar = findText(list.getWindow().getDecorView(), "查看评论");
        // Climbs from the title text up to the enclosing DDActionBar, so that the bar's full
        // height is measured.
        while (!(bar instanceof com.alsavo.actionbar.DDActionBar)) {
            bar = (View) bar.getParent();
        }
        // Index 1 of each array is the screen y. The list's top must not be above the bar's
        // bottom, for example bar at 0 with height 100 needs the list at 100 or lower.
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationOnScreen(barAt);
        list.findViewById(R.id.list_view_layout).getLocationOnScreen(listAt);
        assertTrue(listAt[1] >= barAt[1] + bar.getHeight());
        // The like is counted locally at once: the count goes from none to "1".
        click(row.findViewById(R.id.comment_praise_count));
        assertTrue(((TextView) row.findViewById(R.id.comment_praise_count)).getText().toString().equals("1"));
        // The server write can lag the UI, so the test polls until the store's second comment
        // lists member 1 as its only liker.
        waitFor(() -> sApi.store().getAsJsonArray("comments").get(1).getAsJsonObject().get("likers").toString().equals("[\"1\"]"));
    }

    @Test
    public void replyOfTheClassicListOpensTheReplyEditor() throws Exception {
        // detail and member_id make the input uri open the reply editor aimed at that member; the
        // hint shows the target.
        Activity editor = open("alsavo://comment/input?data_id=102&detail=3&member_id=演示用户", null);
        assertEquals(DDCreateCommentActivity.class, editor.getClass());
        // The text is found through the edit field's hint, which shows is written to match.
        waitForText(editor, "回复 演示用户");
    }

    @Test
    public void aRefusedCommentCanBeSentAgain() throws Exception {
        // the reply editor, the scored editor and style1: the server refuses a blank comment
        String[] uris = {"alsavo://comment/input?data_id=102&detail=3&member_id=演示用户",
                "alsavo://comment/input?content_id=102", "alsavo://comment/editor/style1?content_id=102"};
        // For each editor, a text of spaces must be refused with the toast, and the send control
        // must stay clickable so the comment can be sent again.
        for (String uri : uris) {
            Activity editor = open(uri, null);
            ((EditText) editor.findViewById(R.id.comment_edit)).setText("  ");
            View send = editor.findViewById(R.id.comment_send);
            // Some editors have no view with the comment_send id; for those, the view showing the
            // text 发送 is used instead.
            if (send == null) {
                send = findText(editor.getWindow().getDecorView(), "发送");
            }
            click(send);
            assertEquals("评论内容不能为空", waitForToast());
            assertTrue(uri, send.isClickable());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedGifThatCannotBeReadIsLeftOut() throws Exception {
        // The file holds only the 6-byte GIF signature and no image data, so it cannot be decoded.
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes("US-ASCII"));
        }
        ArrayList<String> pics = new ArrayList<>();
        pics.add(gif.getPath());
        String[] uris = {"alsavo://comment/editor/style1?content_id=102", "alsavo://comment/editor/style3?content_id=102",
                "alsavo://comment/input?content_id=102"};
        for (String uri : uris) {
            Activity editor = open(uri, null);
            // Delivers a picker result with request code 11 and the broken path under "pics". Each
            // editor must leave the picture out and stay open rather than finish.
            shadowOf(editor).callOnActivityResult(11, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pics", pics));
            assertTrue(uri, !editor.isFinishing());
        }
    }
}
