/*
 * Checks how a comment row shows a reply to another comment under Robolectric. A helper builds
 * comment beans that differ only in text and score, a reply is bound to a fresh row with setData,
 * and the tests read back the stars in the row's two blocks and the photo list the row hands to
 * the photo viewer when its own first picture is tapped.
 */
package com.alsavo.app.comment.item;

import android.content.Intent;
import android.view.ViewGroup;

import com.alsavo.app.comment.R;
import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.widget.DDStarBarView;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.photoviewer.DDPhotoViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A scored comment replying to a scored comment: each score lands in its own block (the row's
 * starBara, the reply block's starBar).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDCommentItemViewTest {

    @Test
    public void scoredReplyToAScoredComment() {
        DDCommentBean ori = comment("周末就去看看！", "5");
        DDCommentBean reply = comment("周日人少一些", "3");
        reply.reply_comment = ori;

        DDCommentItemView item = new DDCommentItemView(RuntimeEnvironment.getApplication());
        item.setData(0, reply);

        // The reply's score "3" must come out as exactly 3.0, since the allowed delta is 0.
        assertEquals(3f, ((DDStarBarView) item.getView().findViewById(R.id.starBara)).getStar(), 0f);
        // The replied-to comment's "5" shows in the other block, so swapping which bean feeds
        // which block fails here.
        assertEquals(5f, ((DDStarBarView) item.getView().findViewById(R.id.starBar)).getStar(), 0f);
    }

    @Test
    public void aTapOnTheRowsPictureShowsTheRowsPictures() {
        DDCommentBean ori = comment("周末就去看看！", "5");
        // The replied-to comment has two pictures and the reply one, so a viewer list of size 1
        // shows the reply's own list was sent, not the quoted one.
        ori.img = new ArrayList<>(Arrays.asList("file:///android_asset/standin/photo_2.png",
                "file:///android_asset/standin/photo_3.png"));
        DDCommentBean reply = comment("周日人少一些", "3");
        reply.img = new ArrayList<>(Arrays.asList("file:///android_asset/standin/photo_1.png"));
        reply.reply_comment = ori;

        DDCommentItemView item = new DDCommentItemView(RuntimeEnvironment.getApplication());
        item.setData(0, reply);
        ((ViewGroup) item.getView().findViewById(R.id.grid_nine_imagesa)).getChildAt(0).performClick();

        // Robolectric records the Intent the tap started on the application; if nothing started,
        // this is null and the next line throws a NullPointerException.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> photos = viewer.getStringArrayListExtra(DDPhotoViewerActivity.KEY_PHOTOS);
        assertEquals(1, photos.size());
        assertEquals("file:///android_asset/standin/photo_1.png", photos.get(0));
    }

    /**
     * The id and text are the same string, so two beans with different text also get different
     * ids.
     */
    private static DDCommentBean comment(String text, String star) {
        DDCommentBean bean = new DDCommentBean();
        bean.id = text;
        bean.comment = text;
        bean.star = star;
        bean.img = new ArrayList<>();
        bean.submit_date = "2026-12-16 10:00:00";
        bean.replyer = new DDMemberBean();
        bean.replyer.nick_name = "编辑";
        bean.replyer.avatar = "";
        return bean;
    }
}
