/*
 * Shows a user's profile, either another user's or the signed-in user's own, inside an action-bar
 * fragment and offers actions based on the relation to that user. On each resume, initPersonData
 * streams first the cached member bean and then the server copy into mUserBean, and showUserInfo
 * renders each one. showUserInfo also derives mRelation from the relationship mode and the bean
 * flags, and updateActionState turns that relation into the main button text and visibility.
 * Clicks on the page views and on a popup menu (built by initMenuMore, toggled by showMenuMore)
 * start remark, report, friend-accept, delete, blacklist and follow actions; the network actions
 * update mUserBean, the member cache and the views on success.
 */
package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;

import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDDialogs;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.dialog.IDialog;
import com.alsavo.baseui.rest.DDAppRest;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorResponseException;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.config.IMRelationShipModeConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imbase.util.DDIMFriendsUtils;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.activity.DDFriendValidateActivity;
import com.alsavo.imwidget.activity.DDRemarkNameActivity;
import com.alsavo.network.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 个人信息详情页
 */
public class DDPersonDetailsFragment extends IMActionBarFragment implements View.OnClickListener {
    /**
     * Views below are bound by field name from the page layout when getContentView calls
     * Injection.init; as Java fields they are null before that.
     */
    @InjectByName
    private ImageView tv_details_gender;
    @InjectByName
    private ImageView img_details_avatar;
    @InjectByName
    private TextView rl_details_remark;
    @InjectByName
    private Space rl_details_remark_space;
    @InjectByName
    private TextView tv_details_name;
    @InjectByName
    private TextView tv_details_account;
    @InjectByName
    private TextView tv_details_sign;
    @InjectByName
    private TextView tv_details_address;
    @InjectByName
    private TextView tv_details_send;
    @InjectByName
    private TextView tv_details_add_black_list;
    @InjectByName
    private TextView tv_details_nickname;
    @InjectByName
    private LinearLayout ll_details_complaint;
    @InjectByName
    private TextView tv_details_complaint_btn;
    @InjectByName
    private LinearLayout ll_header_layout;

    /**
     * Main button captions for sending a message, adding a friend and accepting a pending friend
     * request; updateActionState picks one from mRelation.
     */
    private static final String SUBMIT_TEXT_SEND = "发消息";
    private static final String SUBMIT_TEXT_ADD = "添加好友";
    private static final String SUBMIT_TEXT_FRIENDS_ADD_ACCEPT = "通过验证";

    // menu more
    @InjectByName
    private LinearLayout info_menu_delete;
    /**
     * The info_menu_* fields belong to the popup layout and are bound when initMenuMore runs
     * Injection.init on it, so each new inflation replaces them.
     */
    @InjectByName
    private LinearLayout info_menu_mark;
    @InjectByName
    private LinearLayout info_menu_follow;
    @InjectByName
    private ImageView info_menu_follow_icon;
    @InjectByName
    private TextView info_menu_follow_label;
    @InjectByName
    private LinearLayout info_menu_blacklist;
    @InjectByName
    private TextView info_menu_blacklist_label;
    @InjectByName
    private LinearLayout info_menu_report;
    /**
     * Created in initMenuMore from getContentView; onRightRegionClicked rebuilds it if null before
     * showMenuMore, which uses it without a null check.
     */
    private PopupWindow popMenu;
    private View menuMore;

    private IMApiService mApi;
    /**
     * User id read from the "user_id" argument; every lookup, API call and URI on this page uses
     * it.
     */
    private String mTargetId;
    // 对方的抽象Bean
    private DDMemberBean mUserBean;
    private Context mContext;
    private View root;

    /**
     * Relation to the viewed user, recomputed by showUserInfo and read by updateActionState,
     * onClick and the accept callback; it stays OTHER until data arrives, and outside wechat and
     * weibo modes it keeps its previous value.
     */
    private RELATION mRelation = RELATION.OTHER;
    /**
     * Account text set by showUserInfo for non-third-platform users, masked if it looks like a
     * phone number, and passed as the name when a private conversation is opened.
     */
    private String userName;
    /**
     * Subscription of the profile load, disposed before each reload and on pause so only one load
     * is active.
     */
    private Disposable mDetailDisposable;

    /**
     * Puts the target id into the arguments; onCreate reads it back under the same "user_id" key,
     * so the two keys must match.
     */
    public static DDPersonDetailsFragment newInstance(String targetId) {
        DDPersonDetailsFragment fragment = new DDPersonDetailsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("user_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Relies on the arguments set by newInstance; a fragment created another way has no
        // arguments here.
        mTargetId = getArguments().getString("user_id");
        mApi = IMApiHolder.get();
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The popup menu is built right after the page views, so both sets of injected fields
        // exist before any click can arrive.
        root = inflater.inflate(R.layout.activity_ddperson_details, null, false);
        Injection.init(this, root);
        initUI();
        initMenuMore();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the page after returning from screens such as remark
        // editing or friend validation.
        initPersonData();
    }

    @Override
    public void onPause() {
        // Stops the profile load so its callback does not update views while paused; onResume
        // starts a new one.
        if (mDetailDisposable != null) {
            mDetailDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("详细资料");
        // 非本人的资料页面，显示菜单
        if (!DDMemberManager.isCurrentMember(mTargetId)) {
            // The right image is the only way to open the popup menu, so the menu is not offered
            // on the signed-in user's own page.
            addRightImage(R.drawable.dd_im_spot);
        }
    }

    @Override
    protected void onRightRegionClicked() {
        super.onRightRegionClicked();
        // Makes sure popMenu exists, since showMenuMore calls methods on it directly.
        if (popMenu == null) {
            initMenuMore();
        }
        showMenuMore();
    }

    /*
     * 先从本地、再从网络获取个人资料，并初始化
     */
    private void initPersonData() {
        // Drops an earlier load so repeated resumes do not leave two streams that both write
        // mUserBean.
        if (mDetailDisposable != null) {
            mDetailDisposable.dispose();
        }
        // concatArray subscribes to the local lookup first and to the network request only after
        // the lookup completes. The cached bean is shown at once and is then replaced by the
        // server copy, and each emission renders the page again. The server copy is written to the
        // member cache in doOnNext before it reaches the subscriber.
        mDetailDisposable = Flowable.<DDMemberBean>concatArray(DDMemberManager.rxFindMemberBean(mTargetId),
                mApi.getUserDetails(mTargetId)
                        .compose(DDRxUtils.res2Model(DDMemberBean.class))
                        .doOnNext(new Consumer<DDMemberBean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull DDMemberBean ddMemberBean) throws Exception {
                                // 网上数据更新到本地数据
                                DDMemberManager.updateUserCache(ddMemberBean);
                            }
                        }))
                .compose(RxUtil.<DDMemberBean>scheduler())
                .subscribe(new Consumer<DDMemberBean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull DDMemberBean ddMemberBean) throws Exception {
                        // Only a non-null bean replaces mUserBean and triggers a render.
                        if (ddMemberBean != null) {
                            mUserBean = ddMemberBean;
                            showUserInfo();
                        }
                    }
                }, new ErrorRspConsumer());
    }

    // 显示个人信息
    private void showUserInfo() {
        // The avatar is requested as a 70dp square converted to pixels; without an avatar the
        // default portrait resource is shown.
        if (!TextUtils.isEmpty(mUserBean.getAvatar())) {
            String url = mUserBean.getAvatar(DDScreenUtils.dpToPx(70),
                    DDScreenUtils.dpToPx(70));
            IMAvatarLoader.load(getActivity(), url, img_details_avatar);
        } else {
            img_details_avatar.setImageResource(R.drawable.dd_default_portrait);
        }

        // First pass at the name and account lines; the remark/nickname block and the account
        // block further down write these views again and decide what is finally shown.
        if (!TextUtils.isEmpty(mUserBean.getRemark())) {
            tv_details_name.setText(mUserBean.getRemark());
            tv_details_account.setText("昵称：" + mUserBean.getNick_name());
        } else {
            tv_details_name.setText(mUserBean.getShowName());
            tv_details_account.setText("");
        }

        if (TextUtils.isEmpty(mUserBean.getSignature())) {
            tv_details_sign.setText("暂无签名信息");
        } else {
            tv_details_sign.setText(mUserBean.getSignature());
        }
        
        if (TextUtils.isEmpty(mUserBean.getAddress())) {
            tv_details_address.setText("暂无地区信息");
        } else {
            String addressStr = mUserBean.getAddress();
            // Collapses runs of whitespace into one space before splitting. For example, "A  A
            // B" becomes ["A","A","B"], and because the first part equals the second it is shown
            // as "A  B". Any other case shows the original string.
            String[] address = addressStr.replaceAll("\\s{1,}", " ").split(" ");
            if (address.length == 3) {      //如果省市不一致就都显示  一致显示一个
                String sheng = address[0];
                String shi = address[1];
                String xian = address[2];
                if (sheng.equals(shi)) {
                    addressStr = sheng + "  " + xian;
                }
            }
            tv_details_address.setText(addressStr);
        }
        

        // With a remark, the remark is the title and the nickname appears below it, hidden if
        // empty; without a remark, the nickname is the title and the second line is hidden.
        if (!TextUtils.isEmpty(mUserBean.getRemark())) {
            tv_details_name.setText(mUserBean.getRemark());
            tv_details_nickname.setText("昵称：" + mUserBean.getNick_name());
            tv_details_name.setVisibility(TextUtils.isEmpty(mUserBean.getRemark()) ? View.GONE : View.VISIBLE);
            tv_details_nickname.setVisibility(TextUtils.isEmpty(mUserBean.getNick_name()) ? View.GONE : View.VISIBLE);
        } else {
            tv_details_name.setText(mUserBean.getNick_name());
            tv_details_nickname.setVisibility(TextUtils.isEmpty(mUserBean.getNick_name()) ? View.GONE : View.VISIBLE);
            tv_details_nickname.setVisibility(View.GONE);
        }
        // Third-platform users show their nickname as the account; other users show their
        // username, with the middle digits masked when isPhoneLegal accepts it.
        if (mUserBean.isThirdPlatform()) {
            tv_details_account.setText("账号：" + mUserBean.getNick_name());
        } else {
            userName = mUserBean.getUsername();
            if (isPhoneLegal(userName)) {
                // The prefix length works out to 3, so an 11-digit value such as 13812345678
                // becomes 138****5678: the first three characters, four stars, then everything
                // from index 7.
                userName =
                        userName.substring(0,
                                userName.length() - userName.substring(3).length()) + "****" + userName.substring(7);
                tv_details_account.setText("账号：" + userName);
            } else
                tv_details_account.setText("账号：" + mUserBean.getUsername());
        }
        // -1 marks a gender that matches neither constant, including an empty gender, and hides
        // the icon.
        int genderResId = -1;
        if (DDMemberBean.GENDER.FEMALE.getGender().equals(mUserBean.getGender())) {
            genderResId = R.drawable.member_gender_woman_2x;
        } else if (DDMemberBean.GENDER.MALE.getGender().equals(mUserBean.getGender())) {
            genderResId = R.drawable.member_gender_man_2x;
        }
        if (genderResId == -1) {
            tv_details_gender.setVisibility(View.GONE);
        } else {
            tv_details_gender.setVisibility(View.VISIBLE);
            tv_details_gender.setImageResource(genderResId);
        }
        // Hidden whenever the username is empty, even when the third-platform branch filled in the
        // text.
        tv_details_account.setVisibility(TextUtils.isEmpty(mUserBean.getUsername()) ? View.GONE : View.VISIBLE);

        // In wechat mode the relation comes from the bean's friend and request flags; in weibo
        // mode it is always OTHER; in any other mode the earlier value is kept.
        if (IMRelationShipModeConfig.wechat()) {
            if (mUserBean.isFriend()) {
                mRelation = RELATION.FRIENDS;
            } else if (mUserBean.isFriendsApply()) {
                mRelation = RELATION.FRIENDS_ADD_ACCEPT;// 未验证，用户发过来的请求
            } else {
                mRelation = RELATION.NEED_ADD_FRIENDS;
            }
        } else if (IMRelationShipModeConfig.weibo()) {
            mRelation = RELATION.OTHER;
        }

        // 如果是当前登录用户
        if (DDMemberManager.isCurrentMember(mTargetId)) {
            // Checked last, so on the user's own profile this overrides any friend flags.
            mRelation = RELATION.ONESELF;
        }

        // The complaint section is shown only for blocked users.
        if (mUserBean.is_block()) {
            setComplaintVisible(true);
        } else {
            setComplaintVisible(false);
        }
        // Must run after the relation is set above, since the button text is derived from
        // mRelation.
        updateActionState();
    }

    private void updateActionState() {
        // Resets the shared views to their defaults first, so each branch only changes what
        // differs for its relation; the blacklist button stays hidden except for a pending
        // request.
        rl_details_remark.setVisibility(View.VISIBLE);
        rl_details_remark_space.setVisibility(View.VISIBLE);
        tv_details_add_black_list.setVisibility(View.GONE);
        if (mRelation == RELATION.FRIENDS) {
            tv_details_send.setText(SUBMIT_TEXT_SEND);
        } else if (mRelation == RELATION.FRIENDS_ADD_ACCEPT) {
            tv_details_send.setText(SUBMIT_TEXT_FRIENDS_ADD_ACCEPT);
            // 好友请求，可以加入黑名单
            tv_details_add_black_list.setVisibility(mUserBean.is_block() ? View.GONE : View.VISIBLE);
        } else if (mRelation == RELATION.NEED_ADD_FRIENDS) {
            tv_details_send.setText(SUBMIT_TEXT_ADD);
        } else if (mRelation == RELATION.ONESELF) {
            // The own page hides the remark entry together with its spacer.
            rl_details_remark.setVisibility(View.GONE);
            rl_details_remark_space.setVisibility(View.GONE);
            tv_details_send.setText("发消息");
        } else if (mRelation == RELATION.OTHER) {
            tv_details_send.setText("发消息");
        }
    }

    //验证手机格式 
    public boolean isPhoneLegal(String str) throws PatternSyntaxException {
        // Matches an 11-digit string made of one of the listed three-digit prefixes followed by
        // eight digits; the whole string must match, so spaces or a country code make it fail.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void initUI() {
        // Sets the initial nickname-line visibility; showUserInfo sets it again from the bean once
        // data arrives.
        if (DDMemberManager.isCurrentMember(mTargetId)) {
            tv_details_nickname.setVisibility(View.GONE);
        } else {
            tv_details_nickname.setVisibility(View.VISIBLE);
        }
        // The main button background is built from the theme color config and a 4dp size converted
        // to pixels.
        tv_details_send.setBackground(DDBackgroundUtil.getBackgroundDrawable(DDThemeColorUtils.getThemeColorCfg(),
                DDScreenUtils.dpToPx(4)));
        tv_details_send.setOnClickListener(this);
        tv_details_add_black_list.setOnClickListener(this);
        rl_details_remark.setOnClickListener(this);
        tv_details_complaint_btn.setOnClickListener(this);
        ll_header_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the first bean has loaded, because every branch reads mUserBean
        // or the mRelation derived from it.
        if (mUserBean != null) {
            if (v.getId() == R.id.rl_details_remark) {
                DDRemarkNameActivity.move(getActivity(), mTargetId);
            } else if (v.getId() == R.id.tv_details_send) {
                // Only wechat mode sends the button to accepting a request or to the validation
                // screen; all other cases, friends and OTHER included, go on to open the private
                // conversation.
                if (IMRelationShipModeConfig.wechat()) {
                    if (mRelation == RELATION.FRIENDS_ADD_ACCEPT) {
                        onClickActionAccept();
                        return;
                    } else if (mRelation == RELATION.NEED_ADD_FRIENDS) {
                        DDFriendValidateActivity.move(getActivity(), mTargetId);
                        return;
                    }
                }
                DDIMContext.startPrivateCVS(getContext(), mTargetId, userName);
            } else if (v.getId() == R.id.tv_details_complaint_btn) {
                // The report URI carries the user report type, the target id and the URL-encoded
                // username as content; the report menu item builds the same URI.
                DDUriController.openUri(getActivity(), "alsavo://report?type=" + DDAppRest.REPORT_TYPE.USER.getType() + "&id=" + mTargetId
                        + "&content=" + Uri.encode(mUserBean.getUsername()));
            } else if (v.getId() == R.id.ll_header_layout) {
                DDUriController.openUri(mContext, "alsavo://user/user_info_detail/?user_id=" + mTargetId);
            } else if (v.getId() == R.id.tv_details_add_black_list) {
                // Passes the bean's id here, while the popup menu passes mTargetId.
                addToBlackList(mUserBean.getId());
            }
        }
    }

    private void onClickActionAccept() {
        // On acceptance the relation becomes FRIENDS and the button is refreshed. An
        // "action_friends_accept" broadcast then carries the accepted member bean to any
        // receivers. The error and sender-side deletion callbacks do nothing.
        DDIMFriendsUtils.friendsAccept(mContext, mUserBean, new DDIMFriendsUtils.OnFriendsAcceptCallback() {
            @Override
            public void onAccept() {
                mRelation = RELATION.FRIENDS;
                updateActionState();

                // 好友验证广播
                Intent intent = new Intent("action_friends_accept");
                intent.putExtra("key_friends_accept_member", mUserBean);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onDeleteMsgInSenderSide() {

            }
        });
    }

    /**
     * Relation of the viewer to the viewed user: ONESELF, a confirmed friend, a pending incoming
     * request, not yet a friend, or OTHER, which is used in weibo mode and as the default.
     */
    private enum RELATION {
        ONESELF, FRIENDS, FRIENDS_ADD_ACCEPT, NEED_ADD_FRIENDS, OTHER
    }

    /**
     * Called with the bean's block flag on each render and after each blacklist change.
     */
    public void setComplaintVisible(boolean isShow) {
        if (isShow) {
            ll_details_complaint.setVisibility(View.VISIBLE);
        } else {
            ll_details_complaint.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或关闭更多菜单
     */
    private void showMenuMore() {
        // Does nothing before the first bean loads; otherwise each call toggles the popup,
        // dismissing it if it is already showing.
        if (mUserBean != null) {
            int[] location = new int[2];
            getRightImage().getLocationOnScreen(location);
            // Horizontal offset for the dropdown: the right image's screen x minus the result of
            // DDScreenUtils.toDip(90).
            int paddingLeft = location[0] - DDScreenUtils.toDip(90);
            if (popMenu.isShowing()) {
                popMenu.dismiss();
            } else {
                // The blacklist entry appears only when the mode enables it; for a blocked user it
                // offers cancelling and hides the follow entry.
                if (IMRelationShipModeConfig.enableBlackList()) {
                    info_menu_blacklist.setVisibility(View.VISIBLE);
                    if (mUserBean.is_block()) {
                        info_menu_blacklist_label.setText(R.string.info_setting_blacklist_cancel);
                        info_menu_follow.setVisibility(View.GONE);
                    } else {
                        info_menu_blacklist_label.setText(R.string.info_setting_blacklist_add);
                    }
                } else {
                    info_menu_blacklist.setVisibility(View.GONE);
                }
                // Weibo mode shows follow or unfollow (hidden for blocked users when blacklisting
                // is on) and never shows delete; other modes hide follow and offer delete only to
                // friends.
                if (IMRelationShipModeConfig.weibo()) {
                    info_menu_follow.setVisibility(IMRelationShipModeConfig.enableBlackList() && mUserBean.is_block()
                            ? View.GONE : View.VISIBLE);
                    info_menu_delete.setVisibility(View.GONE);
                    if (mUserBean.is_follow()) {
                        info_menu_follow_icon.setBackgroundResource(R.drawable.dd_menu_user_remove);
                        info_menu_follow_label.setText(R.string.info_setting_unfollow);
                    } else {
                        info_menu_follow_icon.setBackgroundResource(R.drawable.dd_menu_user_add);
                        info_menu_follow_label.setText(R.string.info_setting_follow);
                    }
                } else {
                    info_menu_follow.setVisibility(View.GONE);
                    if (mUserBean.isFriend()) {
                        info_menu_delete.setVisibility(View.VISIBLE);
                    } else {
                        info_menu_delete.setVisibility(View.GONE);
                    }
                }
                // Anchored to the action bar root rather than the image, so the x offset above
                // sets the horizontal position.
                popMenu.showAsDropDown(getBarRoot(), paddingLeft, 0);
            }
        }
    }

    private void initMenuMore() {
        // Each call inflates a new menu and binds the info_menu_* fields to it, so all listeners
        // below must be attached again.
        View popRoot = View.inflate(mContext, R.layout.user_info_menu_layout2, null);
        Injection.init(this, popRoot);
        // 126dp wide with the height fitted to the content; the final true makes the window
        // focusable.
        popMenu = new PopupWindow(popRoot, DDScreenUtils.dpToPx(126), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击菜单区域时关闭
        popRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the menu root dismisses the menu; returning false leaves
                // the event unconsumed.
                if (popMenu != null && popMenu.isShowing()) {
                    popMenu.dismiss();
                }
                return false;
            }
        });

        info_menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                // Confirmation dialog showing the user's display name; only the positive button
                // calls deleteFriend.
                DDDialogs.newMaterialDialog(getContext())//
                        .content(String.format("确定删除%s?", mUserBean.getShowName()))//
                        .contentTxtSize(17)//
                        .contentColor(Color.parseColor("#333333"))//
                        .negativeText("取消")//
                        .negativeColor(Color.parseColor("#007aff"))//
                        .positiveText("确定")//
                        .positiveColor(Color.parseColor("#007aff"))//
                        .onNegative(new IDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@io.reactivex.annotations.NonNull Dialog dialog, int DialogActionWhich) {
                                dialog.dismiss();
                            }
                        })//
                        .onPositive(new IDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@io.reactivex.annotations.NonNull Dialog dialog, int DialogActionWhich) {
                                deleteFriend(mTargetId);
                                dialog.dismiss();
                            }
                        })//
                        .show();
            }
        });

        info_menu_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu action checks mUserBean and always dismisses the popup afterwards.
                if (mUserBean != null) {
                    DDRemarkNameActivity.move(mContext, mTargetId);
                }
                popMenu.dismiss();
            }
        });

        info_menu_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBean != null) {
                    // Chooses the call from the bean's current follow flag; the success handlers
                    // flip the flag and relabel the entry.
                    if (mUserBean.is_follow()) {
                        followRemove(mTargetId);
                    } else {
                        followAdd(mTargetId);
                    }
                }
                popMenu.dismiss();
            }
        });

        info_menu_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBean != null) {
                    // Chooses the call from the bean's block flag, which is the same flag
                    // showMenuMore used to label the entry.
                    if (mUserBean.is_block()) {
                        cancelBlacklist(mTargetId);
                    } else {
                        addToBlackList(mTargetId);
                    }
                }
                popMenu.dismiss();
            }
        });

        info_menu_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBean != null) {
                    DDUriController.openUri(getActivity(), "alsavo://report?type=" + DDAppRest.REPORT_TYPE.USER.getType() + "&id=" + mTargetId
                            + "&content=" + Uri.encode(mUserBean.getUsername()));
                }
                popMenu.dismiss();
            }
        });
    }

    /**
     * 删除联系人
     */
    private void deleteFriend(final String friend_id) {
        // An empty id sends no request.
        if (!TextUtils.isEmpty(friend_id)) {
            IMApiService.BodyFriendId body = new IMApiService.BodyFriendId(friend_id);
            IMApiHolder.get().deleteFriend(body)
                    .compose(DDRxUtils.<String>responseFilter())
                    .compose(RxUtil.<String>bindUntilDestroy(mContext))
                    .compose(RxUtil.<String>scheduler())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                            // After the server confirms, the member cache entry, the local contact
                            // row and the private RongIM conversation are removed, and the host
                            // activity is finished.
                            DDToast.showToast("删除成功");
                            DDMemberManager.deleteUserCache(friend_id);
                            IMDB.deleteContacts(friend_id);
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, friend_id, null);
                            getActivity().finish();
                        }
                    }, new ErrorRspConsumer());
        }
    }

    /**
     * 加入黑名单
     */
    private void addToBlackList(String userId) {
        // The progress dialog stays up until the request succeeds or fails; both handlers dismiss
        // it.
        final Dialog dialog = DDAlert.showAlertProgress(getActivity(), "正在加入黑名单...", false);
        IMApiHolder.get().blocksCreate(new IMApiService.BodyFriendId(userId))
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(this))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (mUserBean != null) {
                            // Marks the bean and the cache as blocked and applies the block in the
                            // RongIM client. It then shows the complaint section and refreshes the
                            // buttons, which hides the blacklist button for a pending request.
                            mUserBean.setIs_block(true);
                            DDMemberManager.updateUserCache(mUserBean);
                        }
                        RongIMClient.getInstance().addToBlacklist(mTargetId, null);
                        DDToast.showToast(getActivity(), "已加入黑名单");
                        setComplaintVisible(true);
                        updateActionState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Errors other than ErrorResponseException only dismiss the dialog; see
                        // handlerError.
                        handlerError(throwable);
                    }
                });
    }

    /**
     * 解除黑名单
     */
    private void cancelBlacklist(String userId) {
        final Dialog dialog = DDAlert.showAlertProgress(getActivity(), "正在解除黑名单...", false);
        IMApiHolder.get().blocksDestroy(userId)
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(this))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Reverses addToBlackList: it hides the complaint section, removes the
                        // user from the RongIM client blacklist and clears the block flag in the
                        // bean and the cache.
                        DDToast.showToast(getActivity(), "已解除黑名单");
                        setComplaintVisible(false);
                        RongIMClient.getInstance().removeFromBlacklist(mTargetId, null);
                        if (mUserBean != null) {
                            mUserBean.setIs_block(false);
                            DDMemberManager.updateUserCache(mUserBean);
                        }
                        updateActionState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        handlerError(throwable);
                    }
                });
    }

    /**
     * 取消关注
     */
    private void followRemove(String followId) {
        // Unfollows through the API; on success it clears the follow flag in the bean and the
        // cache and relabels the menu entry.
        final Dialog dialog = DDAlert.showAlertProgress(getActivity(), "正在操作，请稍候", false);
        IMApiHolder.get().friendshipsDestroy(followId)
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(this))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (mUserBean != null) {
                            mUserBean.setIs_follow(false);
                            DDMemberManager.updateUserCache(mUserBean);
                        }
                        updateFollowButtonView();
                        DDToast.showToast(getActivity(), "已取消关注");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        handlerError(throwable);
                    }
                });
    }

    /**
     * 关注
     */
    private void followAdd(final String followId) {
        final Dialog dialog = DDAlert.showAlertProgress(getActivity(), "正在操作，请稍候...", false);
        // Works like followRemove but sets the follow flag; both use the same progress dialog and
        // error handling.
        IMApiHolder.get().focusFriend(new IMApiService.BodyFriendId(followId))
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(this))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (mUserBean != null) {
                            mUserBean.setIs_follow(true);
                            DDMemberManager.updateUserCache(mUserBean);
                        }
                        updateFollowButtonView();
                        DDToast.showToast(getActivity(), "已关注");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        handlerError(throwable);
                    }
                });
    }

    private void updateFollowButtonView() {
        // Dereferences mUserBean; the follow handlers reach this only after the menu click has
        // checked the bean. Picks the same icon and label as showMenuMore.
        if (mUserBean.is_follow()) {
            info_menu_follow_icon.setBackgroundResource(R.drawable.dd_menu_user_remove);
            info_menu_follow_label.setText(R.string.info_setting_unfollow);
        } else {
            info_menu_follow_icon.setBackgroundResource(R.drawable.dd_menu_user_add);
            info_menu_follow_label.setText(R.string.info_setting_follow);
        }
    }

    private void handlerError(Throwable throwable) {
        // Shows the server's error message for an ErrorResponseException; any other throwable is
        // dropped without a message to the user.
        if (throwable instanceof ErrorResponseException) {
            DDToast.showToast(((ErrorResponseException) throwable).errorMsg);
        }
    }
}
