/*
 * Shows the IM conversation list inside a page, but only while a member is logged in. onResume
 * adds a DDCVSListFragment to the page fragment's child manager. Logout and kicked-offline
 * callbacks, registered in the constructor, take it out again and show the login checker instead.
 * mAttached records whether the list fragment is in place, so each path acts only once per change.
 * When the page has no nav bar it draws its own action bar, whose right button opens a popup menu
 * to add friends or create a group.
 */
package com.alsavo.page.conversationlist;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDAarUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.constant.AvatarStyle;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imwidget.fragment.DDCVSListFragment;
import com.alsavo.imwidget.utils.IMThemeColorUtil;
import com.alsavo.imwidget.view.LoginCheckerView;
import com.alsavo.page.conversationlist.config.DDConfigPageCVSList;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import io.rong.imlib.model.Conversation;

/**
 * 会话列表页
 */
public class DDPageConversationList extends DDPage {
    private final static String TAG = "DDPageConversationList";
    private boolean isDebug = false;
    /**
     * True from the moment the list fragment is added until it is removed; both onResume and
     * doActionOnNotLogin consult it.
     */
    private boolean mAttached = false;
    private LoginCheckerView mLoginCheckerView;
    private DDCVSListFragment mAttachedFragment;

    /**
     * Built lazily on the first menu tap by ensurePopMenu and reused after that.
     */
    private PopupWindow mPopMenu;
    private View mRightMenu;
    private View mPageView;
    private DDConfigPageCVSList mConfigPageCVSList;
    private View mActionbarLayout;
    private DDIMContext.OnKickedOfflineCallback mOnKickedOfflineCallback;
    private DDIMContext.OnLogoutCallback mOnLogoutCallback;

    public DDPageConversationList(DDViewContext ctx, DDViewGroup parent, DDConfigPageCVSList config) {
        super(ctx, parent, config);
        // The base class's config is cast to this page's config type, which throws
        // ClassCastException if another config type was passed up.
        mConfigPageCVSList = DDConfigPageCVSList.class.cast(mViewConfig);
        AvatarStyle.setNewMsgStyle(mConfigPageCVSList.newMsgStyleIsNumber());
        if (!hasNavBar()) {
            initActionBar();
        }

        // Both callbacks lead to the same logged-out handling, and they are kept in fields so
        // onDestroy can unregister these exact instances.
        mOnKickedOfflineCallback = new DDIMContext.OnKickedOfflineCallback() {
            @Override
            public void onKickedOffline() {
                doActionOnNotLogin();
            }
        };
        DDIMContext.getInstance().addKickedOfflineCallback(mOnKickedOfflineCallback);
        mOnLogoutCallback = new DDIMContext.OnLogoutCallback() {
            @Override
            public void onLogout() {
                doActionOnNotLogin();
            }
        };
        DDIMContext.getInstance().addOnLogoutCallback(mOnLogoutCallback);
    }

    private void initActionBar() {
        // This needs mPageView to be set already, which only getPageView does.
        mRightMenu = mPageView.findViewById(R.id.img_create_group);
        mRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
    }

    @Override
    protected View getPageView(Context context) {
        // The inflated view is kept because initActionBar, showPopMenu and the login handling all
        // look up children in it.
        mPageView = View.inflate(context, R.layout.page_conversation_list, null);
        mLoginCheckerView = (LoginCheckerView) mPageView.findViewById(R.id.login_checker);
        if (!hasNavBar()) {
            mActionbarLayout = mPageView.findViewById(R.id.actionbar_root);
            mActionbarLayout.setVisibility(View.VISIBLE);
            mActionbarLayout.setBackgroundColor(IMThemeColorUtil.themeColor());
            TextView tvTitle = (TextView) mPageView.findViewById(R.id.title);
            tvTitle.setTextSize(IMThemeColorUtil.titleSize());
            tvTitle.setTextColor(IMThemeColorUtil.titleColor());

            View statusbar = mPageView.findViewById(R.id.dd_im_statusbar);
            int statusBarHeight = DDScreenUtils.getStatusBarHeight(getContext());
            // A width of -1 is MATCH_PARENT, and the height equals the status bar, so the custom
            // action bar starts below it.
            statusbar.setLayoutParams(new LinearLayout.LayoutParams(-1, statusBarHeight));
        }
        // Page margins become padding on the root view, and they are skipped when the config gives
        // none.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            mPageView.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        return mPageView;
    }

    private void showPopMenu() {
        ensurePopMenu();
        int[] location = new int[2];
        mRightMenu.getLocationOnScreen(location);
        // The x offset is the menu button's screen x minus DDScreenUtils.toDip(110).
        int xOff = location[0] - DDScreenUtils.toDip(110);
        // PopupWindow.showAsDropDown returns without doing anything while the window is already
        // showing, so it is dismissed first so that it shows again.
        if (mPopMenu.isShowing()) {
            mPopMenu.dismiss();
        }
        mPopMenu.showAsDropDown(mActionbarLayout, xOff, DDScreenUtils.dpToPx(8.0F));
    }

    private void ensurePopMenu() {
        if (mPopMenu == null) {
            View popRoot = View.inflate(mContext, R.layout.popmenu_cvs, null);
            LinearLayout menuAddFriend = (LinearLayout) popRoot.findViewById(R.id.add_friend);
            LinearLayout menuCreateGroup = (LinearLayout) popRoot.findViewById(R.id.create_group);

            // The last argument makes the popup focusable, so it takes input focus while shown.
            mPopMenu = new PopupWindow(popRoot, DDScreenUtils.dpToPx(139.0F),
                    DDScreenUtils.dpToPx(88.0F), true);
            // Any touch on the popup closes it. Returning false leaves the touch unconsumed so the
            // menu rows still get their clicks.
            popRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mPopMenu.dismiss();
                    return false;
                }
            });

            menuCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopMenu.dismiss();
                    // Group creation is opened only when the DDIMGroup module is present;
                    // otherwise a toast explains that group chat is unavailable.
                    if (permitCreateGroup()) {
                        DDUriController.openUri(mContext, "alsavo://im_group/create");
                    }
                }
            });
            menuAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopMenu.dismiss();
                    DDUriController.openUri(v.getContext(), "alsavo://user/add_friends");
                }
            });
        }
    }

    private boolean permitCreateGroup() {
        boolean permit = false;
        if (DDAarUtils.contains("DDIMGroup")) {
            permit = true;
        } else {
            DDToast.showToast("无法发起群聊，请确认是否开启群聊功能");
        }
        return permit;
    }

    private Uri configUri() {
        Uri.Builder builder = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        if (this.mConfigPageCVSList.isInstallChatroom) {
            builder.appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(), "false");
        }

        if (this.mConfigPageCVSList.isInstallPrivateChat) {
            builder.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false");
        }

        if (this.mConfigPageCVSList.isInstallGroupChat) {
            builder.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false");
        }
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        DDLog.d("onResume", "page cvs");
        // A logged-in resume adds the list only once. Later resumes leave it alone until a logout
        // clears mAttached.
        if (DDMemberManager.isLogin()) {
            if (!mAttached) {
                attachCVSListFragment();
                mAttached = true;
                updateViewStatusIfLogined(true);
            }
        } else {
            doActionOnNotLogin();
        }
    }

    private void doActionOnNotLogin() {
        // The remove runs only if a fragment was added, so repeated logout or kick events do
        // nothing beyond refreshing the views.
        if (mAttached) {
            removeAttachedFragment();
            mAttached = false;
        }
        updateViewStatusIfLogined(false);
    }

    private void updateViewStatusIfLogined(boolean logined) {
        // mRightMenu stays null when the page has a nav bar, because initActionBar never ran.
        if (mRightMenu != null) {
            mRightMenu.setClickable(logined);
        }
        mLoginCheckerView.setVisibility(logined ? View.GONE : View.VISIBLE);
    }

    private void attachCVSListFragment() {
        mAttachedFragment = DDCVSListFragment.newInstance();
        // replace swaps out whatever fragment already sits in the container. The commit is queued,
        // so setUri below still reaches the fragment before the transaction runs.
        getFragment().getChildFragmentManager().beginTransaction().replace(R.id.cvs_container, mAttachedFragment)
                .commitAllowingStateLoss();
        mAttachedFragment.setUri(configUri());
    }

    private void removeAttachedFragment() {
        getFragment().getChildFragmentManager().beginTransaction().remove(mAttachedFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later logout or kick events from touching a destroyed page.
        DDIMContext.getInstance().removeKickedOfflineCallback(mOnKickedOfflineCallback);
        DDIMContext.getInstance().removeOnLogoutCallback(mOnLogoutCallback);
    }
}
