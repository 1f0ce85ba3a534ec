/*
 * Builds a search bar from code: a FrameLayout with a centred grey label and a search icon on its
 * left. defaultStyle wraps the bar in a padded grey container and gives the bar a white, rounded,
 * stroked background. defaultInRV and defaultSearchVH call into it to produce that container as a
 * RecyclerView row and as a ViewHolder.
 */
package com.alsavo.imwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.imwidget.R;

public class IMSearchBar extends FrameLayout {
    private TextView mTextView;

    public IMSearchBar(Context context) {
        this(context, null);
    }

    public IMSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The label is built in code, not inflated. Its size of 14 is in sp, the TextView default
     * unit, and it sits centred in the bar with wrap-content size.
     */
    private void init() {
        mTextView = new TextView(getContext());
        mTextView.setTextSize(14);
        mTextView.setTextColor(Color.parseColor("#888888"));
        mTextView.setText("搜索");
        mTextView.setGravity(Gravity.CENTER);
        // The icon is placed in the left compound slot at its intrinsic size, with a 7dp gap
        // between icon and text.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_search_2x, 0, 0, 0);
        mTextView.setCompoundDrawablePadding(DDScreenUtils.dpToPx(7));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mTextView, lp);
    }

    /**
     * RecyclerView.LayoutParams is used here so the container can be returned directly as a
     * RecyclerView item view.
     */
    public static View defaultInRV(Context context) {
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return defaultStyle(context, layoutParams);
    }

    public static View defaultStyle(Context context, ViewGroup.LayoutParams layoutParams) {
        IMSearchBar searchBar = new IMSearchBar(context);
        // The bar is 28dp tall and full width. With 8dp top and bottom padding on the container, a
        // wrap-content row ends up 28 + 8 + 8 = 44dp tall.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(28));
        searchBar.setLayoutParams(params);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#ffffff"));
        gd.setCornerRadius(DDScreenUtils.dpToPx(4));
        gd.setStroke(DDScreenUtils.dpToPx(1), Color.parseColor("#e1e1e1"));
        searchBar.setBackground(gd);
        FrameLayout rootView = new FrameLayout(context);
        rootView.setPadding(DDScreenUtils.dpToPx(10), DDScreenUtils.dpToPx(8), DDScreenUtils.dpToPx(10), DDScreenUtils.dpToPx(8));
        rootView.setBackgroundColor(Color.parseColor("#EFF0F2"));
        rootView.addView(searchBar);
        // With null params the container keeps no layout params, and the parent it is added to
        // supplies its defaults.
        if (layoutParams != null) {
            rootView.setLayoutParams(layoutParams);
        }
        return rootView;
    }

    public static RecyclerView.ViewHolder defaultSearchVH(Context context) {
        return new SearchVH(defaultInRV(context));
    }

    /**
     * Plain holder with no fields, because the search row has nothing to bind.
     */
    public static class SearchVH extends RecyclerView.ViewHolder {

        public SearchVH(View itemView) {
            super(itemView);
        }
    }
}
