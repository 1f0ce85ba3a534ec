/*
 * Hosts customer-service chat in a container that swaps its child by login state and role.
 * checkLoginStatus, run from onResume and, when embedded as a sub-module, on becoming visible,
 * shows the login overlay for logged-out users, attaches the conversation list for
 * customer-service staff, or first fetches the assigned agent and then opens a chat with them.
 * updateUI configures the action bar, attaches the child and sets mAttached, which stops repeat
 * attachment. Logout and kicked-offline callbacks registered in onViewCreated and removed in
 * onDestroy detach the child and show the overlay again.
 */
package com.alsavo.im.service.ui;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.im.service.R;
import com.alsavo.im.service.bean.DDCustomService;
import com.alsavo.im.service.rest.ServiceApiHolder;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imwidget.fragment.DDCVSListFragment;
import com.alsavo.imwidget.fragment.DDConversationFragmentContainer;
import com.alsavo.imwidget.handler.ConversationActionbarHandler;
import com.alsavo.imwidget.utils.DDConversationHandlerUtils;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class DDServiceConversationFragmentContainer extends DDConversationFragmentContainer {


    private String mTitle;
    /**
     * Overlay shown while logged out and hidden once a child is attached.
     */
    private View mLoginCheckerView;
    private UriFragment mAttachedFragment;
    /**
     * True from updateUI until doActionOnNotLogin, so resuming does not fetch or attach again.
     */
    private boolean mAttached;
    private boolean mShowInSubModule = false;

    /**
     * The flag is read back in onCreate; false adds the back arrow and turns off the
     * visibility-driven login check.
     */
    public static DDServiceConversationFragmentContainer newInstance(boolean showInSubModule) {
        DDServiceConversationFragmentContainer fragment = new DDServiceConversationFragmentContainer();
        Bundle b = new Bundle(1); // 只设置一个值
        b.putBoolean("show_in_submodule", showInSubModule);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * First agent returned by the server; configUri reads its id for non-staff users, so it must
     * be set before their updateUI.
     */
    private DDCustomService mCustomServiceInfo;
    private DDIMContext.OnKickedOfflineCallback mOnKickedOfflineCallback;
    private DDIMContext.OnLogoutCallback mOnLogoutCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag stays false and the container behaves as standalone.
        if (getArguments() != null) {
            mShowInSubModule = getArguments().getBoolean("show_in_submodule");
        }

    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.service_fragment_container, null);
        mLoginCheckerView = root.findViewById(R.id.login_checker_view);
        return root;
    }


    @Override
    protected void initActionBar() {
        if (!mShowInSubModule) {
            // 不作为子模块显示时才显示 back_arrow
            addBackArrow();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the embedded variant reacts to visibility; the standalone one relies on onResume.
        if (getActivity() == null || !mShowInSubModule) {
            return;
        }

        if (isVisibleToUser) {
            checkLoginStatus();
        } else {
            DDUIUtils.hideSoftKeyboard(getActivity());
        }
    }

    private void checkLoginStatus() {
        // Staff skip the agent fetch because they get the conversation list instead of a chat with
        // one agent.
        if (DDMemberManager.isLogin()) {
            if (!mAttached) {
                if (DDMemberManager.isCustomerService()) {

                    updateUI();

                } else {
                    checkCustomerInfo();
                }
            }
        } else {
            doActionOnNotLogin();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        // Callbacks are registered only once per fragment instance, even if its view is created
        // again.
        if (mOnKickedOfflineCallback != null) {
            return;
        }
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

    private void checkCustomerInfo() {
        final Dialog loading = DDAlert.showAlertProgress(getContext(), "正在获取客服信息...");
        // The raw response is mapped to a DDCustomService list, then passed through the
        // lifecycle-binding and scheduler transformers before reaching the consumers.
        ServiceApiHolder.get().getCustomerServiceUserInfo().compose(DDRxUtils.res2ModelList(DDCustomService.class)).compose(RxUtil.bindUntilDestroy(getContext())).compose(RxUtil.scheduler()).subscribe(new Consumer<List<DDCustomService>>() {
            @Override
            public void accept(@NonNull List<DDCustomService> customServices) throws Exception {
                loading.dismiss();
                // On an empty list or an error nothing is attached and mAttached stays false, so
                // the next resume retries the fetch.
                if (customServices.size() > 0) {
                    // Only the first agent is used; with three agents returned, the other two are
                    // ignored.
                    mCustomServiceInfo = customServices.get(0);
                    mTitle = mCustomServiceInfo.getShowName();
                    updateUI();

                } else {
                    DDToast.showToast(getContext(), "没有指定客服");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                loading.dismiss();
                DDToast.showToast(getContext(), "获取客服信息出错了～");
            }
        });


    }

    /**
     * The child is attached before mAttached is set and before the overlay is hidden.
     */
    private void updateUI() {
        configActionbarAfterLogin();
        attachServiceFragment();
        mAttached = true;

        updateViewStatusIfLogined(true);
    }

    private void configActionbarAfterLogin() {
        // Staff always see the fixed title; others see the title the handler passes, seeded with
        // the agent's show name in mTitle.
        mConversationTypeHandler = DDConversationHandlerUtils.getConversationHandlerByType(Conversation.ConversationType.CUSTOMER_SERVICE);
        mActionBarProxy = new ConversationActionbarHandler.ActionBarProxy() {
            @Override
            public void setTitle(String titleS) {
                if (DDMemberManager.isCustomerService()) {
                    DDServiceConversationFragmentContainer.this.setTitle("客服消息");
                } else {
                    DDServiceConversationFragmentContainer.this.setTitle(titleS);
                }

            }

            @Override
            public void setRightIcon(@DrawableRes int icon) {
            }
        };

        mConversationTypeHandler.setActionBar(mActionBarProxy, mTitle, mTargetId);
    }


    /**
     * Left empty, so the base class's title re-check does nothing in this container.
     */
    @Override
    protected void checkTitleAgain() {

    }

    @Override
    public void onResume() {
        super.onResume();

        checkLoginStatus();
    }

    private void doActionOnNotLogin() {
        // The overlay is shown even when nothing was attached, as on a first resume while logged
        // out.
        if (mAttached) {
            removeAttachedFragment();
            mAttached = false;
        }

        updateViewStatusIfLogined(false);
    }


    private void updateViewStatusIfLogined(boolean logined) {
        mLoginCheckerView.setVisibility(logined ? View.GONE : View.VISIBLE);
    }

    /**
     * 展示 fragment
     */
    private void attachServiceFragment() {

        // Staff get the conversation list; other users get a single chat.
        mAttachedFragment = DDMemberManager.isCustomerService() ? DDCVSListFragment.newInstance() : DDServiceConversationFragment.newInstance();

        mAttachedFragment.setUri(configUri());
        // replace keeps a repeated attach from stacking children, and commitAllowingStateLoss lets
        // it run after state is saved, as when a callback arrives in the background.
        getChildFragmentManager().beginTransaction().replace(R.id.im_fragment_container, mAttachedFragment).commitAllowingStateLoss();
    }

    private Uri configUri() {
        if (DDMemberManager.isCustomerService()) {
            return Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversationlist").appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").build();
        }

        return Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("service_conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", mCustomServiceInfo.id).build();
    }

    private void removeAttachedFragment() {
        // Removes only the most recently attached child.
        getChildFragmentManager().beginTransaction().remove(mAttachedFragment).commitAllowingStateLoss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same callback instances added in onViewCreated.
        DDIMContext.getInstance().removeKickedOfflineCallback(mOnKickedOfflineCallback);
        DDIMContext.getInstance().removeOnLogoutCallback(mOnLogoutCallback);
    }
}
