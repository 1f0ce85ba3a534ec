/*
 * Inflates a friend-request block into the given container and switches between an accept button
 * and an accepted label. setData stores the message and, for friend-apply messages only, shows the
 * button while isFriendsApply is true and the label otherwise. Tapping accept calls
 * DDIMFriendsUtils.friendsAccept for the sender and switches to the label on success, or back to
 * the button on error.
 */
package com.alsavo.app.message.extend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsavo.app.message.R;
import com.alsavo.app.message.bean.DDSysMessageBean;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.imbase.util.DDIMFriendsUtils;

/**
 * 文件Name : FriendAddExtend
 *
 */
public class FriendAddExtend extends NoticeExtend implements View.OnClickListener {
    private DDSysMessageBean mSysMessageBean;

    @InjectByName
    private Button btn_add_friends_action_accept;
    @InjectByName
    private TextView tv_add_friends_accepted;

    public FriendAddExtend(ViewGroup contentView) {
        super(contentView);
        initView();
        initListener();
    }

    private void initView() {
        // Relies on mContentView and mContext, which the NoticeExtend constructor sets before
        // initView runs; the inflated layout is attached to mContentView.
        View view = DDUIApplication.getView(mContext, R.layout.inner_notice_extend_friends_add, mContentView, true);
        Injection.init(this, view);
        // The background is built from the theme colour and a size of 2dp converted to pixels.
        btn_add_friends_action_accept.setBackground(DDBackgroundUtil.getBackgroundDrawable(DDThemeColorUtils.getThemeColorCfg(), DDScreenUtils.dpToPx(2.0F)));
    }

    private void initListener() {
        btn_add_friends_action_accept.setOnClickListener(this);
    }

    public void setData(DDSysMessageBean sysMessageBean) {
        mSysMessageBean = sysMessageBean;
        // For a null bean or any other message type, neither view's visibility is changed.
        if (isAddFriendsState()) {
            boolean isFriendsApply = mSysMessageBean.isFriendsApply;
            updateUiByIsFriendsApply(isFriendsApply);
        }
    }

    private void updateUiByIsFriendsApply(boolean isFriendsApply) {
        // After this call exactly one of the two views is visible.
        btn_add_friends_action_accept.setVisibility(isFriendsApply ? View.VISIBLE : View.GONE);
        tv_add_friends_accepted.setVisibility(!isFriendsApply ? View.VISIBLE : View.GONE);
    }

    private boolean isAddFriendsState() {
        return mSysMessageBean != null && mSysMessageBean.isTypeFriendsApply();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btn_add_friends_action_accept.getId()) {
            onClickActionAccept();
        }
    }

    private void onClickActionAccept() {
        // Without a friend-apply bean or a sender, no request is sent; the error is logged and
        // shown as a toast.
        if (isAddFriendsState() && mSysMessageBean.sender != null) {
            DDMemberBean sender = mSysMessageBean.sender;
            DDIMFriendsUtils.friendsAccept(mContext, sender, new DDIMFriendsUtils.OnFriendsAcceptCallback() {
                @Override
                public void onAccept() {
                    updateUiByIsFriendsApply(false);
                }

                @Override
                public void onError() {
                    updateUiByIsFriendsApply(true);
                }

                @Override
                public void onDeleteMsgInSenderSide() {

                }
            });
        } else {
            DDLog.e("联系人无id");
            DDToast.showToast("联系人无id");
        }
    }

}
