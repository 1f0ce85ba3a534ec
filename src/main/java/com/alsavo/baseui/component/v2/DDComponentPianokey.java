/*
 * Builds a horizontal row with a square icon on the left and a title that fills the rest, and
 * setData fills both from the bound content. The click handler is set once in the constructor but
 * reads mViewConfig and the content bean at click time, so it always acts on the latest bound
 * data. The configured event URI comes first. The content's own url, read from its maps, is the
 * fallback, and with neither a tap does nothing.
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

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.view.DDViewGroup;

/**
 * 琴键式列表中的一键: 左边图标, 右边标题; 点击打开配置的事件 URI, 没有时打开内容自己的 url.
 */
public class DDComponentPianokey extends DDComponentBase {
    private ImageView mIcon;
    private TextView mTitle;

    public DDComponentPianokey(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DDScreenUtils.dpToPx(10);
        root.setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(mContext);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DDScreenUtils.dpToPx(36);
        root.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mTitle = new TextView(mContext);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setTextSize(15);
        // Width 0 with weight 1 lets the title take all the width left after the icon and its left
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = pad;
        root.addView(mTitle, lp);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked per click instead of being cached, so a null config falls through to the
                // url branch.
                Uri uri = mViewConfig != null ? mViewConfig.getEventUri() : null;
                if (uri != null) {
                    openWithUri(uri, mContentBean);
                } else if (!TextUtils.isEmpty(getUrl())) {
                    DDUriController.openUri(mContext, getUrl());
                }
            }
        });
        setContentView(root);
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        mTitle.setText(getTitle());
        DDImage cover = getCover();
        // With no cover the loader is still called, with an empty URL, on every binding of this
        // icon.
        DDImageLoader.loadImage(mContext, cover != null ? cover.getImageUrl() : "", mIcon);
    }
}
