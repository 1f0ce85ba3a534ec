/*
 * Shows a rounded, centred hint box that opens search when tapped. Defaults for the hint text, its
 * colour and the box colour are set first. A search style config then overrides only the values it
 * actually sets, and any other config type keeps the defaults. A tap opens the configured event
 * URI if there is one and otherwise always opens the fixed search-page URI, so the tap never does
 * nothing.
 */
package com.alsavo.baseui.component.v2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.baseui.component.v3.DDStyleConfigSearch;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.view.DDViewGroup;

/**
 * 页面中的搜索栏: 显示提示文字, 点击打开配置的事件 URI, 没有时打开搜索页 (alsavo://search).
 */
public class DDComponentSearch extends DDComponentBase {
    private TextView mSearchBox;

    public DDComponentSearch(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        FrameLayout root = new FrameLayout(mContext);
        int pad = DDScreenUtils.dpToPx(8);
        root.setPadding(pad, pad, pad, pad);
        mSearchBox = new TextView(mContext);
        mSearchBox.setGravity(Gravity.CENTER);
        mSearchBox.setTextSize(14);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DDScreenUtils.dpToPx(16));
        // Default grey box colour. The drawable is built before the style check and attached after
        // it, so a style searchBg can replace this colour first.
        bg.setColor(Color.parseColor("#EEEEEE"));
        mSearchBox.setTextColor(Color.GRAY);
        mSearchBox.setText("搜索");
        if (viewConfig instanceof DDStyleConfigSearch) {
            DDStyleConfigSearch style = (DDStyleConfigSearch) viewConfig;
            if (!TextUtils.isEmpty(style.placeholder)) {
                mSearchBox.setText(style.placeholder);
            }
            if (style.placeholderColor != null) {
                mSearchBox.setTextColor(style.placeholderColor.getColor());
            }
            if (style.searchBg != null) {
                bg.setColor(style.searchBg.getColor());
            }
        }
        mSearchBox.setBackground(bg);
        // The box fills the width at a fixed 32dp height, inside the 8dp padding of the frame.
        root.addView(mSearchBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(32)));
        mSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read per click, so the current config and content bean are used.
                Uri uri = mViewConfig != null ? mViewConfig.getEventUri() : null;
                if (uri != null) {
                    openWithUri(uri, mContentBean);
                } else {
                    DDUriController.openUri(mContext, "alsavo://search");
                }
            }
        });
        setContentView(root);
    }
}
