package com.alsavo.imwidget.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.imwidget.R;
import com.alsavo.imwidget.handler.ConversationActionbarHandler;
import com.alsavo.imwidget.utils.DDConversationHandlerUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class DDConversationFragmentContainer extends IMActionBarFragment {
    protected String mTargetId;
    private String mTitle;
    protected Conversation.ConversationType mConversationType;

    protected ConversationActionbarHandler mConversationTypeHandler;
    protected ConversationActionbarHandler.ActionBarProxy mActionBarProxy;


    /**
     * conversationTypeValue is used as an index into ConversationType.values(), so it must be a
     * constant's ordinal; a value outside that range throws when onCreate reads it.
     */
    public static DDConversationFragmentContainer newInstance(String targetId,
                                                              int conversationTypeValue,
                                                              String title) {
            Bundle bundle = new Bundle(3);
            bundle.putString("title", title);
            bundle.putString("target_id", targetId);
            bundle.putInt("conversation_type", conversationTypeValue);

            DDConversationFragmentContainer fragment = new DDConversationFragmentContainer();
            fragment.setArguments(bundle);
            return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments these fields stay null, and both enterFragment and initActionBar
        // depend on the type.
        if (getArguments() != null) {
            mTargetId = getArguments().getString("target_id");
            mTitle = getArguments().getString("title");
            int conversationTypeValue = getArguments().getInt("conversation_type");
            mConversationType = Conversation.ConversationType.values()[conversationTypeValue];
        }
    }

    @Override
    @NonNull
    protected View getContentView(LayoutInflater inflater) {
        final View root = inflater.inflate(R.layout.im_fragment_container, null);
        enterFragment();
        return root;
    }

    /**
     * 加载 Conversation Fragment
     */
    protected void enterFragment() {
        DDConversationFragment conversationFragment = DDConversationFragment.newInstance();
        // Passes the id and type before the child's adapter is resolved, which
        // DDConversationFragment needs for its group nickname setting.
        conversationFragment.setConversationInfo(mTargetId, mConversationType);

        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        conversationFragment.setUri(uri);

        // replace leaves at most one fragment in the container. commit schedules the change rather
        // than running it at once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.im_fragment_container, conversationFragment)
                .commit();
    }

    @Override
    protected void onRightRegionClicked() {
        // Public service conversations open the Rong public service profile; every other type goes
        // to the handler's detail screen.
        if (mConversationType == Conversation.ConversationType.PUBLIC_SERVICE
                || mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().startPublicServiceProfile(getContext(), mConversationType, mTargetId);
        } else {
            mConversationTypeHandler.enterDetailActivity(getActivity());
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        mConversationTypeHandler = DDConversationHandlerUtils.getConversationHandlerByType(mConversationType);
        // Routes the handler's title and icon calls back to this fragment's own setTitle and
        // addRightImage.
        mActionBarProxy = new ConversationActionbarHandler.ActionBarProxy() {
            @Override
            public void setTitle(String title) {
                DDConversationFragmentContainer.this.setTitle(title);
            }

            @Override
            public void setRightIcon(@DrawableRes int resourceId) {
                DDConversationFragmentContainer.this.addRightImage(resourceId);
            }
        };
        mConversationTypeHandler.setActionBar(mActionBarProxy, mTitle, mTargetId);
    }

    @Override
    public void onResume() {
        super.onResume();

        checkTitleAgain();
    }

    protected void checkTitleAgain() {
        // Guards against a resume before initActionBar has set the handler and proxy; otherwise
        // the handler writes the title and icon again.
        if (mConversationTypeHandler == null || mActionBarProxy == null) return;
        mConversationTypeHandler.setActionBar(mActionBarProxy, mTitle, mTargetId);
    }
}
