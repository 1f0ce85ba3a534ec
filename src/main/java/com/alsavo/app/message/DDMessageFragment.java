/*
 * Shows the message home screen with three entries, each opening its own URI through
 * DDUriController: system notices, push messages and the conversation list. The "is_get_new_msg"
 * argument decides at inflate time whether the notice red point is shown. Tapping the notice entry
 * passes that flag on to the opened page, then clears it and hides the point.
 */
package com.alsavo.app.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.alsavo.app.message.R;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.dduri.DDUriController;

/**
 * 通用消息界面
 *
 */
public class DDMessageFragment extends DDBaseFragment implements View.OnClickListener {
    @InjectByName
    private LinearLayout message_notice_btn;
    @InjectByName
    private LinearLayout message_push_btn;
    @InjectByName
    private LinearLayout message_conversation_btn;
    @InjectByName
    private ViewStub message_notice_red_point;
    /**
     * Starts from the fragment arguments and becomes false after the first tap on the notice
     * entry, so any later tap passes false to the system notice page.
     */
    private boolean isGetNewMsg;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View rootview = inflater.inflate(R.layout.message_home, null);
        // Injection fills the @InjectByName fields from rootview, so it must run before any of
        // them is used below.
        Injection.init(this, rootview);
        isGetNewMsg = getArguments().getBoolean("is_get_new_msg");
        // 是否有新通知
        if (isGetNewMsg) {
            message_notice_red_point.setVisibility(View.VISIBLE);
        } else {
            message_notice_red_point.setVisibility(View.GONE);
        }
        message_notice_btn.setOnClickListener(this);
        message_push_btn.setOnClickListener(this);
        message_conversation_btn.setOnClickListener(this);
        return rootview;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的消息");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.message_notice_btn) { // 系统消息，跳转系统消息列表
            DDUriController.openUri(mContext, "alsavo://user/message/system", isGetNewMsg);
            // 刷新提示有新通知的红点
            isGetNewMsg = false;
            message_notice_red_point.setVisibility(View.GONE);
        } else if (viewId == R.id.message_push_btn) { // 消息推送，跳转消息推送页面
            DDUriController.openUri(mContext, "alsavo://user/message/push");
        } else if (viewId == R.id.message_conversation_btn) { // 会话列表，跳转消息列表
            DDUriController.openUri(mContext, "alsavo://im_base/conversation_list");
        }
    }
}
