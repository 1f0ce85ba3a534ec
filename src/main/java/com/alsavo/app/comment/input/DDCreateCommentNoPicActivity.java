/*
 * Shows a floating text-only comment box for the id passed in the intent, and posts the typed text
 * with an empty image array. Posting starts from the keyboard's send action; missing network or
 * empty text each stop with a toast. Success sends a comment event, returns RESULT_OK and closes
 * without an animation.
 */
package com.alsavo.app.comment.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.utils.v3.DDEventUtil;

import org.json.JSONArray;

public class DDCreateCommentNoPicActivity extends DDBaseSimpleActivity {

    @InjectByName
    private ScrollView comment_input_layout;
    @InjectByName
    private EditText comment_edit;
    @InjectByName
    private ImageView comment_expression;

    /**
     * Read from "data_id", falling back to "content_id" when that extra is missing or empty.
     */
    private String dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_comment_create_nopic_layout);
        Injection.init(this);
        dataId = getIntent().getStringExtra("data_id");
        if (TextUtils.isEmpty(dataId)) {
            dataId = getIntent().getStringExtra("content_id");
        }
        initViews();
    }

    private void initViews() {
        // Any touch on the area around the input hides the keyboard and closes the screen.
        comment_input_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                comment_edit.clearFocus();
                DDUIUtils.hideSoftKeyboard(comment_edit);
                finish();
                return true;
            }
        });
        comment_edit.requestFocus();
        DDUIUtils.showSoftkeyboard(comment_edit);
        comment_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the picture variant, no logged-in member check is made here before
                // posting.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!DDUtil.isConnected()) {
                        DDToast.showToast(DDCreateCommentNoPicActivity.this, R.string.tip_no_connection);
                    } else {
                        createComment();
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        comment_expression.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DDToast.showToast(mContext, R.string.tip_not_open);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void createComment() {
        String content = comment_edit.getText().toString();
        // Empty text is rejected here rather than in the editor listener.
        if (TextUtils.isEmpty(content)) {
            DDToast.showToast(this, R.string.tip_no_content);
        } else {
            // Posts with an empty image array and the same fixed extra arguments as the picture
            // screen.
            DDContentsRest.comment(dataId, content, "", new JSONArray(), 0, false, new ObjectRCB<DDCommentBean>() {
                @Override
                public void onSuccess(DDCommentBean t) {
                    DDEventUtil.sendCommentSuccess(DDCreateCommentNoPicActivity.this);
                    // The event is sent first. The toast, the result and the close happen only
                    // while the activity is not already finishing.
                    if (!isFinishing()) {
                        DDToast.showToast(DDCreateCommentNoPicActivity.this, "评论成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if (!isFinishing()) {
                        // Shows the server's message and keeps the screen open, so the user can
                        // send again.
                        DDToast.showToast(DDCreateCommentNoPicActivity.this, code.msg);
                    }
                }
            });
        }
    }
}
