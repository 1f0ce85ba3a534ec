/*
 * Screen for writing a comment or a reply to a comment. onCreate reads the target ids from the
 * intent extras, then initViews focuses the input and opens the soft keyboard. Tapping send checks
 * connectivity, then createComment posts the text through DDContentsRest.comment and closes with
 * RESULT_OK on success. Touching the surrounding scroll area closes the screen without sending.
 */
package com.alsavo.app.comment.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alsavo.app.comment.R;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.activity.DDBaseActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDCommentBean;

public class DDCreateCommentActivity extends DDBaseActivity implements View.OnClickListener {
    @InjectByName
    private ImageView comment_send;
    @InjectByName
    private EditText comment_edit;
    @InjectByName
    private ScrollView comment_input_layout;

    /**
     * These three fields are read from the intent extras in onCreate, before initViews runs.
     */
    private String dataId;
    private String oriUserName;
    private String oriCommentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_comment_create_layout);
        Injection.init(this);
        dataId = getIntent().getStringExtra("data_id");
        // Falls back to the "content_id" extra when "data_id" is missing or empty.
        if (TextUtils.isEmpty(dataId)) dataId = getIntent().getStringExtra("content_id");
        oriCommentId = getIntent().getStringExtra("detail");
        // This value is used only as the display name in the "回复" hint; it is not sent with the
        // comment.
        oriUserName = getIntent().getStringExtra("member_id");
        initViews();
    }

    private void initViews() {
        // Any touch on the container hides the keyboard and closes the screen; returning true
        // consumes the event.
        comment_input_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                comment_edit.clearFocus();
                DDUIUtils.hideSoftKeyboard(comment_edit);
                finish();
                return true;
            }
        });
        if (!TextUtils.isEmpty(oriUserName)) {
            comment_edit.setHint("回复 " + oriUserName);
        }
        comment_send.setOnClickListener(this);
        comment_edit.requestFocus();
        DDUIUtils.showSoftkeyboard(comment_edit);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen close with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 创建评论
     */
    private void createComment() {
        String content = comment_edit.getText().toString();
        // Empty text only shows a tip and sends nothing; whitespace-only text is not treated as
        // empty.
        if (TextUtils.isEmpty(content)) {
            DDToast.showToast(DDCreateCommentActivity.this, R.string.tip_no_content);
        } else {
            // Send is disabled while the request is in flight to block duplicate posts; it is
            // re-enabled only on error.
            comment_send.setClickable(false);
            DDContentsRest.comment(dataId, content, oriCommentId, new ObjectRCB<DDCommentBean>() {
                @Override
                public void onSuccess(DDCommentBean t) {
                    // The callback can arrive after the screen has begun closing, so the toast and
                    // result are skipped in that case.
                    if (!isFinishing()) {
                        DDToast.showToast(DDCreateCommentActivity.this, "评论成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if (!isFinishing()) {
                        DDToast.showToast(DDCreateCommentActivity.this, code.msg);
                        comment_send.setClickable(true);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_send) {
            // Connectivity is checked before any request is built, so offline taps only show a
            // tip.
            if (!DDUtil.isConnected()) {
                DDToast.showToast(DDCreateCommentActivity.this, R.string.tip_no_connection);
            } else {
                createComment();
            }
        }
    }
}
