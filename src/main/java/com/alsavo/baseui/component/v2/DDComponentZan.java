/*
 * Shows a fixed praise icon followed by a count, which is read from the bound content through the
 * config's binding key. The count's colour and size come from a zan style config when it sets
 * them, and otherwise stay grey at 14sp. setData refreshes only the count. The click handler is
 * set once and opens the configured event URI, or does nothing without one.
 */
package com.alsavo.baseui.component.v2;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.R;
import com.alsavo.baseui.component.v3.DDComponentStyleZan;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 点赞: 赞的图标和赞数 (取自配置的 binding_key); 点击打开配置的事件 URI.
 */
public class DDComponentZan extends DDComponentBase {
    private TextView mCount;

    public DDComponentZan(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        int pad = DDScreenUtils.dpToPx(8);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(R.drawable.dd_comment_praise_check);
        int size = DDScreenUtils.dpToPx(20);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));
        mCount = new TextView(mContext);
        mCount.setTextColor(Color.GRAY);
        mCount.setTextSize(14);
        if (viewConfig instanceof DDComponentStyleZan) {
            DDComponentStyleZan style = (DDComponentStyleZan) viewConfig;
            if (style.zanTextColor != null) {
                mCount.setTextColor(style.zanTextColor.getColor());
            }
            // A size of 0 means not set, so the 14sp default stays.
            if (style.zanTextSize > 0) {
                mCount.setTextSize(style.zanTextSize);
            }
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half of the 8dp padding, so 4dp, separates the count from the icon.
        lp.leftMargin = pad / 2;
        root.addView(mCount, lp);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an event URI the tap is still taken by the root listener and has no
                // effect.
                Uri uri = mViewConfig != null ? mViewConfig.getEventUri() : null;
                if (uri != null) {
                    openWithUri(uri, mContentBean);
                }
            }
        });
        setContentView(root);
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        String key = mViewConfig != null ? mViewConfig.getBindingKey() : null;
        // No config or an empty binding key gives an empty count without any lookup.
        String count = TextUtils.isEmpty(key) ? "" : mViewContext.getValueByKey(key, mContentBean);
        // An empty value shows 0, so an item with no praise data still shows a count instead of a
        // blank.
        mCount.setText(TextUtils.isEmpty(count) ? "0" : count);
    }
}
