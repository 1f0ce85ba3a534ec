/*
 * Opens CommunityMyAttentionActivity for user 1, runs only its create step, and finds the action
 * bar title by its DDActionBar tag; the title must already read 关注的人.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alsavo.actionbar.DDActionBar;
import com.alsavo.base.context.DDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * 关注的人：标题在setContentView之前设置，导航栏须从onCreate起就有
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class CommunityMyAttentionActivityTest {
    @Test
    public void titleSetBeforeTheContentShows() {
        Bundle extra = new Bundle();
        // user_id goes inside a Bundle stored under the intent extra named "extra".
        extra.putString("user_id", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMyAttentionActivity.class)
                .putExtra("extra", extra);
        // Only create() runs, so start, resume and anything they post have not happened when the
        // title is read.
        Activity activity = Robolectric.buildActivity(CommunityMyAttentionActivity.class, intent).create().get();
        TextView title = activity.getWindow().getDecorView().findViewWithTag(DDActionBar.ACTIONBAR_TITLE);
        assertEquals("关注的人", title.getText().toString());
    }
}
