package com.alsavo.app.comment.item;

import com.alsavo.app.comment.R;
import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.widget.DDStarBarView;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDMemberBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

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

        assertEquals(3f, ((DDStarBarView) item.getView().findViewById(R.id.starBara)).getStar(), 0f);
        assertEquals(5f, ((DDStarBarView) item.getView().findViewById(R.id.starBar)).getStar(), 0f);
    }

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
