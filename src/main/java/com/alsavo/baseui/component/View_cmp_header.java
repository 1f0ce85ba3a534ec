/*
 * Header view: a horizontal LinearLayout holding one TextView. setData styles the layout and its
 * text from a DDHead. That DDHead comes from the data passed in when it is a DDComponentCfg, and
 * from the constructor's config otherwise.
 */
package com.alsavo.baseui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDHead;
import com.alsavo.commons.config.DDModule;

/**
 * 组件的头部 (header 视图): 按 cmpCfg.header 的背景和标题显示一行标题.
 */
public class View_cmp_header extends ViewHolder {
    public LinearLayout header;
    private TextView mTitle;
    private DDModule mModule;
    private DDComponentCfg mCmpCfg;

    public View_cmp_header(Context context, DDModule module, DDComponentCfg cmpCfg) {
        super(context);
        mModule = module;
        mCmpCfg = cmpCfg;
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        // 16 is the default title size in sp. It stays unless a header sets a positive textSize.
        mTitle.setTextSize(16);
        // 10dp converted to pixels, on the left and right only, with no vertical padding.
        int pad = DDScreenUtils.dpToPx(10);
        header.setPadding(pad, 0, pad, 0);
        header.addView(mTitle);
        holder = header;
    }

    /**
     * data 为组件配置 (DDComponentCfg), 其 header 为空时不变
     */
    @Override
    public void setData(int position, Object data) {
        // Any other data, null included, falls back to the constructor's config.
        DDComponentCfg cfg = data instanceof DDComponentCfg ? (DDComponentCfg) data : mCmpCfg;
        DDHead head = cfg != null ? cfg.header : null;
        if (head == null) {
            return;
        }
        // Each part is applied only when present, so a missing background or color keeps whatever
        // was set before.
        if (head.bg != null) {
            header.setBackgroundDrawable(head.bg.getDrawable(mContext));
        }
        if (head.title != null) {
            // A null or empty titleName clears the text rather than keeping the old title.
            mTitle.setText(TextUtils.isEmpty(head.title.titleName) ? "" : head.title.titleName);
            if (head.title.textColor != null) {
                mTitle.setTextColor(head.title.textColor.getColor());
            }
            if (head.title.textSize > 0) {
                mTitle.setTextSize(head.title.textSize);
            }
        }
    }
}
