/*
 * Wraps Rong's sub-conversation list in a fragment with a title bar. newInstance stores the title
 * in the arguments, onCreate reads it into mTitle, and initActionBar shows it, so mTitle is null
 * until onCreate has run. getContentView inflates the container layout and puts a
 * SubConversationListFragment into it, passing along the hosting activity's intent URI when there
 * is one.
 */
package com.alsavo.imwidget.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.imwidget.R;

import io.rong.imkit.fragment.SubConversationListFragment;

/**
 * 子会话列表：标题栏加融云的 SubConversationListFragment，会话类型取自所在 Activity 的 Intent 数据
 * （rong://&lt;包名&gt;/subconversationlist?type=）。
 */
public class DDSubConversationListFragmentContainer extends IMActionBarFragment {
    private String mTitle;

    /**
     * The title goes through the arguments Bundle so it is still there when the system recreates
     * the fragment through the empty constructor.
     */
    public static DDSubConversationListFragmentContainer newInstance(String title) {
        Bundle args = new Bundle(1);
        args.putString("title", title);
        DDSubConversationListFragmentContainer fragment = new DDSubConversationListFragmentContainer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(mTitle);
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.im_fragment_container, null);
        SubConversationListFragment fragment = new SubConversationListFragment();
        // Needs the fragment to be attached, since getActivity() is dereferenced; with no intent
        // data the child is added without a URI.
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            fragment.setUri(uri);
        }
        // replace rather than add, so a repeated call swaps the child in the container instead of
        // stacking a second one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.im_fragment_container, fragment)
                .commit();
        return root;
    }
}
