/*
 * Header row for a forum section list. The constructor inflates the header, sizes its images
 * against DDScreenUtils.WIDTH and wires two click handlers; setData then fills names, counts and
 * images from a CommunityBBSBean. The bean is kept in headerBean so the handlers act on the latest
 * data. A tap on the banner opens the section's notice list, and a tap on the follow area goes to
 * the OnAttention listener with that bean. The follow icon reflects is_my_care only when setData
 * runs; this class does not change it after a tap.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.util.VerticalScrollTextView;

public class ModuleHeaderHolder extends ViewHolder {


    private RelativeLayout mModuleMainLayout;
    private ImageView mModuleTitleHeadImg;
    private ImageView mModuleTitleBgIv;
    private DDTextView mModuleTitleContentName;
    private DDTextView mModuleTitleContentBrief;
    private DDTextView mModuleTitleContentBriefText1;
    private DDTextView mModuleTitleContentBriefText2;
    private ImageView mModuleTitleContentRightImg;
    private LinearLayout mModuleTitleContentLayout;

    private LinearLayout mModuleTitleContentRightLayout;
    private int title_bg_height;//title的背景图片的高度。
    private VerticalScrollTextView mModuleNoticeTitle;
    private CommunityBBSBean headerBean;

    /**
     * Callback for the follow area; the view passed is the icon inside the tapped area, not the
     * area itself.
     */
    public interface OnAttention {
        void onAttentionClick(View v, CommunityBBSBean headerBean);
    }

    private OnAttention attentListener;

    public ModuleHeaderHolder(Context mContext) {
        super(mContext);
        // The view must be assigned before initHeaderViews and setListener, because both look up
        // children from it.
        holder = DDUIApplication.getView(mContext, R.layout.community_module_list_header);
        initHeaderViews();
        setListener();
    }

    private void initHeaderViews() {
        mModuleTitleContentLayout = (LinearLayout) holder.findViewById(R.id.module_title_content_layout);
        //title的背景图片的高度
        title_bg_height = (int) (0.25 * DDScreenUtils.WIDTH);
        mModuleMainLayout = (RelativeLayout) holder.findViewById(R.id.module_main_layout);
        mModuleMainLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
        mModuleTitleHeadImg = (ImageView) holder.findViewById(R.id.module_title_head_img);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mModuleTitleHeadImg.getLayoutParams();
        // The avatar is a square of 11% of the width, for example 118 when DDScreenUtils.WIDTH is
        // 1080 (118.8 truncated).
        params2.height = (int) (DDScreenUtils.WIDTH * 0.11);
        params2.width = (int) (DDScreenUtils.WIDTH * 0.11);
        mModuleTitleHeadImg.setLayoutParams(params2);

        mModuleTitleBgIv = (ImageView) holder.findViewById(R.id.module_title_bg_iv);
        RelativeLayout.LayoutParams main_params = (RelativeLayout.LayoutParams) mModuleTitleBgIv.getLayoutParams();
        // The banner spans the full width and is a quarter of it high, a 4:1 box such as 1080 by
        // 270.
        main_params.height = title_bg_height;
        main_params.width = DDScreenUtils.WIDTH;
        mModuleTitleBgIv.setLayoutParams(main_params);

        mModuleTitleContentName = (DDTextView) holder.findViewById(R.id.module_title_content_name);
        mModuleTitleContentBrief = (DDTextView) holder.findViewById(R.id.module_title_content_brief);
        // The brief line starts hidden; setHeaderViewData still writes its text but never makes it
        // visible.
        Util.setVisibility(mModuleTitleContentBrief, View.GONE);
        mModuleTitleContentBriefText1 = (DDTextView) holder.findViewById(R.id.module_title_content_brief_text1);
        mModuleTitleContentBriefText2 = (DDTextView) holder.findViewById(R.id.module_title_content_brief_text2);

        mModuleTitleContentRightLayout = (LinearLayout) holder.findViewById(R.id.module_title_content_right_layout);
        mModuleTitleContentRightImg = (ImageView) holder.findViewById(R.id.module_title_content_right_img);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mModuleTitleContentRightImg.getLayoutParams();
        // The follow icon is fixed at 23 dip, converted to pixels through Util.toDip.
        params3.height = Util.toDip(23);
        params3.width = Util.toDip(23);
        mModuleTitleContentRightImg.setLayoutParams(params3);
        mModuleNoticeTitle = (VerticalScrollTextView) holder.findViewById(R.id.module_notice_title);
    }

    private void setListener() {
        mModuleTitleBgIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before any data, or after null data, do nothing. Otherwise the bean id goes
                // under "forum_id" to the route built by CommunityCommonUtil.join.
                if (headerBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("forum_id", headerBean.getId());
                Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityNoticeList"), "", "", bundle);
            }
        });
        mModuleTitleContentRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // With no listener set the tap is ignored; headerBean may still be null when it is
                // passed on.
                if (attentListener != null) {
                    attentListener.onAttentionClick(mModuleTitleContentRightImg, headerBean);
                }

            }
        });
    }


    @Override
    public void setData(int position, Object data) {
        // Data of another type throws ClassCastException; null is accepted.
        this.headerBean = (CommunityBBSBean) data;
        setHeaderViewData();
    }

    private void setHeaderViewData() {
        // The main layout is made visible even for null data, while the other views keep whatever
        // they showed before.
        Util.setVisibility(mModuleMainLayout, View.VISIBLE);
        if (headerBean == null) {
            return;
        }
        CommunityCommonUtil.loadImage(mContext, headerBean.getPicUrl(), mModuleTitleHeadImg, R.drawable.community_module_list_default);
        CommunityCommonUtil.loadImage(mContext, headerBean.getModule_bg_url(), mModuleTitleBgIv, R.drawable.community_module_header_default);
        mModuleTitleContentName.setText(headerBean.getTitle());
        mModuleTitleContentBrief.setText(headerBean.getBrief());
        // Missing counts show "0" rather than empty text.
        mModuleTitleContentBriefText1.setText(TextUtils.isEmpty(headerBean.getCares_num()) ? "0" : headerBean.getCares_num());
        mModuleTitleContentBriefText2.setText(TextUtils.isEmpty(headerBean.getAll_post_num()) ? "0" : headerBean.getAll_post_num());
        String is_my_care = headerBean.getIs_my_care();
        showAttentionState(is_my_care);

        Util.setVisibility(mModuleTitleContentRightLayout, View.VISIBLE);
        Util.setVisibility(mModuleTitleContentLayout, View.VISIBLE);


    }

    /**
     * Only the exact string "1" means followed; null, empty or any other value shows the add icon.
     */
    private void showAttentionState(String is_my_care) {
        if (TextUtils.equals(is_my_care, "1")) {
            DDImageLoader.loadImage(mContext, R.drawable.community_module_right_added, mModuleTitleContentRightImg);
        } else {
            DDImageLoader.loadImage(mContext, R.drawable.community_module_right_add, mModuleTitleContentRightImg);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns the follow taps off.
     */
    public void setOnAttention(OnAttention attentionClick) {
        this.attentListener = attentionClick;
    }

}
