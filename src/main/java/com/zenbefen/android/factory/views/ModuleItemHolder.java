/*
 * List row for one forum section. The constructor inflates the row and sets a click handler, and
 * setData picks one of two looks from the bean's tag. Tag "1" shows only a title line; any other
 * tag shows the full card with an avatar, name, follower and post counts and an optional tip.
 * Tapping the card opens the section detail page for the bean most recently passed to setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;

public class ModuleItemHolder extends ViewHolder {

    private DDImageView topRIV;//头像
    private DDTextView nameTV;//名字
    private DDTextView attentionTV;//关注数
    private DDTextView commentTV;//帖子数
    private DDTextView newTipTV;//提示
    private DDTextView titleTV;//精选的标题
    private LinearLayout mainRL;

    /**
     * This is fixed at construction; false hides the tip line on every row this holder binds.
     */
    private boolean showTip = true;

    public ModuleItemHolder(Context mContext, boolean showTip) {
        super(mContext);
        this.showTip = showTip;
        holder = DDUIApplication.getView(mContext, R.layout.community_bbs_content_item);
        initView();
    }

    private void initView() {
        mainRL = (LinearLayout) holder.findViewById(R.id.bbs_item_main);
        topRIV = (DDImageView) holder.findViewById(R.id.bbs_item_top_img);
        nameTV = (DDTextView) holder.findViewById(R.id.bbs_item_name);
        attentionTV = (DDTextView) holder.findViewById(R.id.bbs_item_content_attentionNum);
        commentTV = (DDTextView) holder.findViewById(R.id.bbs_item_content_comment);
        newTipTV = (DDTextView) holder.findViewById(R.id.bbs_content_item_tip);
        titleTV = (DDTextView) holder.findViewById(R.id.bbs_title_tv);
        mainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // bbsBean is read at tap time, so the id comes from the latest setData call.
                bundle.putString("id", bbsBean.getId());
                Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityForDetails"), "", "", bundle);
            }
        });
    }

    private CommunityBBSBean bbsBean;

    @Override
    public void setData(int position, Object data) {
        bbsBean = (CommunityBBSBean) data;
        // Null data leaves every view as it was, so a reused row keeps its old content.
        if (null != bbsBean) {
            //tag 为 1 时为精选，只显示标题
            if (TextUtils.equals("1", bbsBean.getTag())) {
                titleTV.setText(bbsBean.getTitle());
                Util.setVisibility(titleTV, View.VISIBLE);
                // Hiding mainRL also hides the only view with a click handler, so title-only rows
                // open nothing when tapped.
                Util.setVisibility(mainRL, View.GONE);
            } else {
                Util.setVisibility(mainRL, View.VISIBLE);
                Util.setVisibility(titleTV, View.GONE);
                //标签视图
                nameTV.setText(bbsBean.getTitle());
                // Counts are set as given, with no "0" default for empty values.
                attentionTV.setText(bbsBean.getCares_num());
                commentTV.setText(bbsBean.getAll_post_num());
                if (!showTip) {
                    Util.setVisibility(newTipTV, View.GONE);
                } else {
                    Util.setVisibility(newTipTV, View.VISIBLE);
                    newTipTV.setText(bbsBean.getBrief());
                }

                // The avatar is resized on every bind to a square of 11% of DDScreenUtils.WIDTH,
                // the same size as the header avatar.
                LinearLayout.LayoutParams img_params = (LinearLayout.LayoutParams) topRIV.getLayoutParams();
                img_params.width = (int) (DDScreenUtils.WIDTH * 0.11);
                img_params.height = (int) (DDScreenUtils.WIDTH * 0.11);
                topRIV.setLayoutParams(img_params);

                DDImageConfig config = new DDImageConfig(R.drawable.community_module_list_default,
                        R.drawable.community_module_list_default);
                // A null picture object becomes an empty URL instead of being dereferenced. The
                // default drawable fills both config slots, and the circle transform gives a round
                // avatar.
                DDImageLoader.loadImage(mContext, bbsBean.getPicUrl() != null ? bbsBean.getPicUrl().getUrl() : "",
                        topRIV, config, DDImageLoader.getCircleTransform(mContext));
            }
        }
    }
}
