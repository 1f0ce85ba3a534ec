/*
 * Builds a fragment view as a FrameLayout holding an optional themed action bar at the top and a
 * subclass-supplied content view placed below it by a top margin. onCreateView gets the root, then
 * builds the bar and runs initActionBar when needActionBar is true, then adds the content, so the
 * bar fields exist before subclass hooks use them. addLeftText, addRightText and addRightImage add
 * children to the bar's left and right regions, reuse their own view on later calls, and send
 * region clicks to the overridable onLeftRegionClicked and onRightRegionClicked. The set* helpers
 * check for null, so they do nothing when no bar was built.
 */
package com.alsavo.imwidget.fragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.base.DDBaseLogFragment;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.utils.IMThemeColorUtil;
import com.alsavo.view.DDView;
import com.alsavo.widget.v3.DDDividerLayout;

/**
 * Subclasses must supply getContentView and may override the click hooks, initActionBar,
 * getRootView, getActionBarHeight and needActionBar.
 */
public abstract class IMActionBarFragment extends DDBaseLogFragment {

    private LinearLayout mLeftRegion;
    private LinearLayout mRightRegion;
    private TextView mTvTitle;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private ImageView mRightImage;
    private FrameLayout mRootView;
    private DDDividerLayout divider;
    /**
     * Null until addActionBar runs; setActionBarColor relies on that null check.
     */
    protected LinearLayout mBarRoot;
    private RelativeLayout mActionbar;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getRootView makes a new FrameLayout on each call by default, so the result is kept once
        // in mRootView for every later addView.
        mRootView = getRootView();
        if (needActionBar()) {
            // add action bar at first
            addActionBar();
            // Must follow addActionBar, because addBackArrow writes to mLeftRegion and divider,
            // which addActionBar assigns.
            initActionBar();
        }
        addContentView(inflater);
        return mRootView;
    }

    private void addContentView(LayoutInflater inflater) {
        View contentView = getContentView(inflater);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (needActionBar()) {
            // The bar and the content share the FrameLayout, so without this margin the content
            // would sit under the bar; the margin is getActionBarHeight, not the bar's measured
            // height.
            lp.topMargin = getActionBarHeight();
        }
        mRootView.addView(contentView, lp);
    }

    /**
     * Sum of dpToPx(45) and the status bar height, matching the status-bar spacer sized in
     * addActionBar; overriding it changes only the content's top margin, not the bar's own size.
     */
    protected int getActionBarHeight() {
        return DDScreenUtils.dpToPx(45) + DDScreenUtils.getStatusBarHeight(getContext());
    }

    private void addActionBar() {
        // Inflated with no parent, so the layout's root parameters are not applied; alp supplies
        // them when the bar is added to the root.
        mBarRoot = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.dd_im_actionbar, null);
        // Runs right after mBarRoot is assigned, because setActionBarColor does nothing while it
        // is null.
        setActionBarColor(IMThemeColorUtil.themeColor());
        FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.addView(mBarRoot, alp);

        View mStatusBar = mBarRoot.findViewById(R.id.dd_im_statusbar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
        // The spacer takes the system status bar's height so the bar's own row starts below the
        // status bar.
        lp.height = DDScreenUtils.getStatusBarHeight(getContext());
        mStatusBar.setLayoutParams(lp);

        mActionbar = (RelativeLayout) mBarRoot.findViewById(R.id.dd_im_actionbar);
        // title
        mTvTitle = (TextView) mBarRoot.findViewById(R.id.title);
        //set title size and color
        mTvTitle.setTextSize(IMThemeColorUtil.titleSize());
        mTvTitle.setTextColor(IMThemeColorUtil.titleColor());

        mLeftRegion = (LinearLayout) mBarRoot.findViewById(R.id.left_region);
        mRightRegion = (LinearLayout) mBarRoot.findViewById(R.id.right_region);
        divider = (DDDividerLayout) mBarRoot.findViewById(R.id.view_divider);
    }

    /**
     * Keeps the current left padding and forces top and bottom to 0; needs the bar to have been
     * built, since mActionbar is set only in addActionBar.
     */
    protected void changeActionBarRightPadding(int rightPadding) {
        int originPaddingLeft = mActionbar.getPaddingLeft();
        mActionbar.setPadding(originPaddingLeft, 0, rightPadding, 0);
    }

    /**
     * Kept as fields so the same listener instance is attached each time a child is added to a
     * region.
     */
    private View.OnClickListener mOnLeftRegionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onLeftRegionClicked();
        }
    };

    private View.OnClickListener mOnRightRegionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRightRegionClicked();
        }
    };

    protected void onRightRegionClicked() {
    }

    /**
     * Default left action closes the host activity; subclasses override it to do something else.
     */
    protected void onLeftRegionClicked() {
        getActivity().finish();
    }

    @NonNull
    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * Adds the global back button view to the left region and shows or hides the divider, each
     * only when the global style provides that part.
     */
    protected final void addBackArrow() {

        DDPageStyleConfig globalStyle = DDThemeColorUtils.getGlobalStyle();
        if (globalStyle != null) {
            // left
            if (globalStyle.globalBackBtn != null) {
                DDViewContext viewContext = new DDViewContext(getContext());
                DDView globalBackBtn = DDViewController.getView(viewContext, null, globalStyle.globalBackBtn);
                if (globalBackBtn != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    mLeftRegion.addView(globalBackBtn.getView(), lp);
                }
            }

            if (globalStyle.navbar != null) {
                // The navbar config is cast to DDConfigViewActionBar to read its divider settings.
                DDConfigViewActionBar viewCmpActionBar = (DDConfigViewActionBar) globalStyle.navbar;
                if (viewCmpActionBar != null) {
                    // divider
                    if (viewCmpActionBar.dividerEnabled) {
                        divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                                viewCmpActionBar.getDividerHeight());
                        divider.setDividerBackgroundColor(viewCmpActionBar.dividerColor);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        // GONE rather than INVISIBLE, so a disabled divider takes no space in the
                        // bar.
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // add left text view
    protected final void addLeftText(String txt) {
        // Looks for mLeftTxt among the region's children; on a match only the text changes,
        // otherwise a new view is made. While mLeftTxt is null no child matches, so the first call
        // always creates one.
        for (int i = 0; i < mLeftRegion.getChildCount(); i++) {
            View child = mLeftRegion.getChildAt(i);
            if (child == mLeftTxt) {
                mLeftTxt.setText(txt);
                return;
            }
        }

        mLeftTxt = new TextView(getContext());
        mLeftTxt.setTextSize(IMThemeColorUtil.titleSize());
        mLeftTxt.setTextColor(IMThemeColorUtil.titleColor());
        mLeftTxt.setText(txt);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mLeftRegion.addView(mLeftTxt, lp);
        // The region gets its click listener only here, so left-region clicks reach
        // onLeftRegionClicked only after a text is added.
        mLeftRegion.setOnClickListener(mOnLeftRegionClickListener);
    }

    // add right image view
    protected final void addRightImage(@DrawableRes int drawableRes) {
        for (int i = 0; i < mRightRegion.getChildCount(); i++) {
            View child = mRightRegion.getChildAt(i);
            // Same reuse check as addLeftText; the image and the right text are tracked by
            // separate fields, so both can sit in the right region together.
            if (child == mRightImage) {
                mRightImage.setImageResource(drawableRes);
                return;
            }
        }

        mRightImage = new ImageView(getContext());
        mRightImage.setImageResource(drawableRes);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mRightRegion.addView(mRightImage, lp);
        mRightRegion.setOnClickListener(mOnRightRegionClickListener);
    }

    // add right text view
    protected final void addRightText(String txt) {
        for (int i = 0; i < mRightRegion.getChildCount(); i++) {
            View child = mRightRegion.getChildAt(i);
            if (child == mRightTxt) {
                mRightTxt.setText(txt);
                return;
            }
        }

        mRightTxt = new TextView(getContext());
        // Two units smaller than the title size, e.g. a title size of 18 gives 16.
        mRightTxt.setTextSize(IMThemeColorUtil.titleSize()-2);
        mRightTxt.setTextColor(IMThemeColorUtil.titleColor());
        mRightTxt.setText(txt);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mRightRegion.addView(mRightTxt, lp);
        mRightRegion.setOnClickListener(mOnRightRegionClickListener);
    }

    protected final void setActionBarColor(@ColorInt int color) {
        if (mBarRoot != null)
            mBarRoot.setBackgroundColor(color);
    }

    protected void initActionBar() {
        addBackArrow();
    }

    // set left text
    protected final void setLeftText(String txt) {
        // Updates an existing left text only; unlike addLeftText it never creates one.
        if (mLeftTxt != null)
            mLeftTxt.setText(txt);
    }

    // set title
    protected final void setTitle(String txt) {
        if (mTvTitle != null)
            mTvTitle.setText(txt);
    }

    // set right text
    protected final void setRightText(String txt) {
        if (mRightTxt != null)
            mRightTxt.setText(txt);
    }

    /**
     * setOnClickListener makes a view clickable again, so call this after addLeftText, or a later
     * add will undo a false value.
     */
    protected final void setLeftRegionClickable(boolean clickable) {
        if (mLeftRegion != null)
            mLeftRegion.setClickable(clickable);
    }

    protected final void setRightRegionClickable(boolean clickable) {
        if (mRightRegion != null)
            mRightRegion.setClickable(clickable);
    }

    /**
     * Null until addRightImage has run.
     */
    protected final ImageView getRightImage() {
        return mRightImage;
    }

    protected final ViewGroup getBarRoot() {
        return mBarRoot;
    }

    /**
     * Called once per onCreateView; override it to supply a different FrameLayout.
     */
    protected FrameLayout getRootView() {
        return new FrameLayout(getContext());
    }

    /**
     * Returning false skips the bar and the content margin and leaves the bar fields null, so the
     * add* helpers and changeActionBarRightPadding need this to stay true.
     */
    protected boolean needActionBar() {
        return true;
    }
}
