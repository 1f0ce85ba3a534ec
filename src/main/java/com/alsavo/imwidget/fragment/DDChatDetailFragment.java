/*
 * Private chat details screen that shows the other user's name and avatar, toggles do-not-disturb
 * and pin-to-top for the conversation, and links to the user's profile, group creation and history
 * clearing. User info is drawn first from the local member cache when an entry exists, then
 * replaced by a network result that also refreshes the cache. getContentView injects the views,
 * loads the user, applies the current switch states and only then attaches listeners, so any
 * states that initStatusData sets before returning do not reach onCheckedChanged and get written
 * back.
 */
package com.alsavo.imwidget.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.util.ConversationUtils;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.view.SwitchButton;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

/**
 * description ：聊天详情（私聊）
 */
public class DDChatDetailFragment extends IMActionBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String mTargetId; // 目标用户ID

    @InjectByName
    private ImageView avatar;
    @InjectByName
    private TextView name;
    @InjectByName
    private ImageView img_chat_detail_add;
    @InjectByName
    private LinearLayout ll_chat_detail_user;


    @InjectByName
    private RelativeLayout rl_chat_detail_msg_free;
    @InjectByName
    private RelativeLayout rl_chat_detail_top;
    @InjectByName
    private SwitchButton sw_chat_detail_msg_free; // 消息免扰
    @InjectByName
    private SwitchButton sw_chat_detail_top;     // 置顶消息
    @InjectByName
    private TextView tv_chat_detail_clear_record;



    private Conversation.ConversationType type;

    public static DDChatDetailFragment getInstance(String targetId) {

        DDChatDetailFragment fragment = new DDChatDetailFragment();

        Bundle b = new Bundle(1);
        b.putString("target_id", targetId);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to PRIVATE; onCheckedChanged uses the same constant directly, so both must change
        // together if other types are ever supported.
        type = Conversation.ConversationType.PRIVATE;
        // Expects arguments from getInstance; a fragment created without them throws here.
        mTargetId = getArguments().getString("target_id");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_chat_detail, null);
        Injection.init(this, rootView);
        initUser();
        initStatusData();
        // Must come after initStatusData so that the initial switch states are not treated as user
        // toggles.
        initListener();
        return rootView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("聊天详情");
    }


    // 初始化界面状态
    private void initStatusData() {
        ConversationUtils.updateViewByNotificationStatus(type, mTargetId, sw_chat_detail_msg_free);
        ConversationUtils.updateViewIfTop(type, mTargetId, sw_chat_detail_top);
    }

    private void initUser() {
        if (null != mTargetId) {
            // A cached member, if present, fills the header at once; otherwise it stays blank
            // until the request below succeeds.
            DDMemberBean userBean = DDMemberManager.getUserById(mTargetId, false);

            if (null != userBean) {
                setUserInfo(userBean);
            }

            // On success the cache is updated before the header is redrawn; errors go to
            // ErrorRspConsumer and leave whatever the cache showed.
            IMApiHolder.get().getUserDetails(mTargetId)
                    .compose(RxUtil.bindUntilDestroy(this))
                    .compose(RxUtil.scheduler())
                    .compose(DDRxUtils.res2Model(DDMemberBean.class))
                    .subscribe(new Consumer<DDMemberBean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull DDMemberBean bean) throws Exception {
                            DDMemberManager.updateUserCache(bean);
                            setUserInfo(bean);
                        }
                    }, new ErrorRspConsumer());
        }
    }


    private void setUserInfo(DDMemberBean userBean) {
        // With a null bean, the raw target id stands in for the name and a null avatar URL is
        // passed to the loader.
        name.setText(null == userBean ? mTargetId : userBean.getShowName());
        IMAvatarLoader.load(getActivity(), null == userBean ? null : userBean.getAvatar(), avatar);
    }

    // 初始化容器监听事件
    private void initListener() {
        ll_chat_detail_user.setOnClickListener(this);
        img_chat_detail_add.setOnClickListener(this);
        tv_chat_detail_clear_record.setOnClickListener(this);

        sw_chat_detail_msg_free.setOnCheckedChangeListener(this);
        sw_chat_detail_top.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_chat_detail_user) { // 联系人详情
            // Navigation goes through app URIs handled by DDUriController, with the target id
            // appended as a query value.
            DDUriController.openUri(getContext(), "alsavo://user/user_info/?user_id=" + mTargetId);
        } else if (v.getId() == R.id.img_chat_detail_add) {   // 加号，跳转到创建群组界面

            DDUriController.openUri(getContext(), "alsavo://im_group/create?target_id=" + mTargetId);
        } else if (v.getId() == R.id.tv_chat_detail_clear_record) {   // 删除历史聊天记录
            // Clearing is delegated with the activity as context, so any confirmation or feedback
            // happens inside ConversationUtils.
            ConversationUtils.setConversationClearMsg(getActivity(), type, mTargetId);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.sw_chat_detail_msg_free) {         // 消息免扰
            // Each toggle is written at once with the switch's checked state passed as is, so the
            // meaning of true is set by ConversationUtils.setConversationNotify.
            ConversationUtils.setConversationNotify(Conversation.ConversationType.PRIVATE, mTargetId, isChecked);

        } else if (buttonView.getId() == R.id.sw_chat_detail_top) {   // 置顶消息
            ConversationUtils.setConversationTop(Conversation.ConversationType.PRIVATE, mTargetId, isChecked);
        }
    }
}
