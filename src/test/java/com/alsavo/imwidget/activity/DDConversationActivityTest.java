package com.alsavo.imwidget.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 融云的会话 Intent 打开聊天界面：群聊标题取本地群名；退出群聊后界面关闭。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDConversationActivityTest {

    @Test
    public void groupConversationOpensWithGroupNameAndClosesAfterQuit() {
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "cvs-42");
        IMDB.insertOrReplaceIMGroup(new IMGroup("g1", "周末爬山", null, "join"));
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        RongIM.connect(Base64.encodeToString("alsavo-im;42".getBytes(), Base64.NO_WRAP), null);
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/group?targetId=g1"));
        DDConversationActivity activity = Robolectric.buildActivity(DDConversationActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();

        TextView title = (TextView) activity.findViewById(R.id.title);
        assertEquals("周末爬山", title.getText().toString());

        EventBus.getDefault().post(new IMEvent.FinishConversationActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
