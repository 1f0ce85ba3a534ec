/*
 * Shows a white screen with a black loading indicator on a cover layer, and gives the action bar
 * the theme navbar background, an empty title and a back icon.
 */
package com.alsavo.baseui.page;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.activity.DDBaseActivity;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDCoverLayer;

public class DDPageAuthActivity extends DDBaseActivity {
    DDCoverLayer mCoverLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        mCoverLayout = new DDCoverLayer(mContext, null);
        mCoverLayout.setProgressColor(Color.BLACK);
        root.addView(mCoverLayout);

        // The cover is put into its loading state as soon as it is added, and nothing in this
        // class hides it.
        mCoverLayout.showLoading();

    }


    @Override
    protected void initActionBar() {
        DDThemeColorUtils.setNavbarBg(mContext, actionBar);
        actionBar.setTitle("");
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
    }
}
