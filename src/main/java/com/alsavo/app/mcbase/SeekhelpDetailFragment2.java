/*
 * Builds and fills the detail page of one help request post. setDetailView runs first: it creates
 * a top frame holding the user info block, the image slider and the body text view, styles them
 * from pageConfig when one is set, and only then calls the base implementation. When the base
 * class reports that list data has loaded, showContentData copies the shared detailContent bean
 * into those views. Tapping a slider image opens a full-screen image pager at that image.
 */
package com.alsavo.app.mcbase;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.mcbase.widget.SeekhelpPraiseList;
import com.alsavo.app.mcbase.widget.SeekhelpSlideWidget;
import com.alsavo.app.mcbase.widget.SeekhelpUserInfo;
import com.alsavo.baseui.helper.SeekhelpHelper;
import com.alsavo.baseui.slide.SlideImageBean;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.control.DDController;

import java.util.ArrayList;
import java.util.List;

public class SeekhelpDetailFragment2 extends SeekhelpBaseDetail {
    /**
     * Frame that layers the pinned badge over the user info block; showContentData removes and
     * re-adds the badge here, so the frame must exist before any data is shown.
     */
    private FrameLayout contentTop;
    private TextView seekhelp_content;

    private SeekhelpSlideWidget seekhelp_slide;

    /**
     * Must run before showContentData, which dereferences contentTop, seekhelp_slide,
     * seekhelp_content and sk_user_info without null checks; the base implementation is called
     * only after this class has added its own views.
     */
    @Override
    protected void setDetailView(LinearLayout seekhelp_detail) {
        coverlayer_layout.showLoading();

        contentTop = new FrameLayout(mContext);
        sk_user_info = new SeekhelpUserInfo(mContext);
        // Without pageConfig every label keeps the widget defaults; with it, the name colour falls
        // back to black, while location and time colours are only changed when configured.
        if (pageConfig != null) {
            sk_user_info.setNameTextSize(pageConfig.mainItemNameSize);
            sk_user_info
                    .setNameTextColor(pageConfig.mainItemNameColor != null ? pageConfig.mainItemNameColor
                            .getColor() : Color.BLACK);
            sk_user_info.setLocationTextSize(pageConfig.locTextSize);
            if (pageConfig.locTextColor != null) {
                sk_user_info.setLocationTextColor(pageConfig.locTextColor.getColor());
            }
            sk_user_info.setTimeTextSize(pageConfig.timeTextSize);
            if (pageConfig.timeTextColor != null) {
                sk_user_info.setTimeTextColor(pageConfig.timeTextColor.getColor());
            }
        }
        contentTop.addView(sk_user_info);

        sk_praise_list = new SeekhelpPraiseList(mContext);
        seekhelp_detail.addView(sk_praise_list);

        int contentPadding = DDScreenUtils.toDip(10);
        int picHeightPx = DDScreenUtils.WIDTH;
        int contentTextSize = 20;
        int contentTextColor = Color.BLACK;
        if (pageConfig != null) {
            // The slider height follows the configured width-to-height ratio, e.g. WIDTH 1080 with
            // detailWhScale 0.75 gives 810 px; without pageConfig the slider is square.
            picHeightPx = (int) (DDScreenUtils.WIDTH * pageConfig.detailWhScale);
            // The configured float size is truncated, so 17.5 becomes 17.
            contentTextSize = (int) pageConfig.detailTextSize;
            if (pageConfig.detailTextColor != null) {
                contentTextColor = pageConfig.detailTextColor.getColor();
            }
        }

        seekhelp_slide = new SeekhelpSlideWidget(mContext, null);
        seekhelp_slide.setSize(DDScreenUtils.WIDTH, picHeightPx);
        LinearLayout.LayoutParams slide_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sk_user_info.setPadding(contentPadding, contentPadding, contentPadding,
                contentPadding);

        ll_seekhelp_detail.addView(seekhelp_slide, slide_para);
        ll_seekhelp_detail.addView(contentTop);

        seekhelp_content = new TextView(mContext);
        seekhelp_content.setTextSize(contentTextSize);
        seekhelp_content.setTextColor(contentTextColor);
        seekhelp_content.setIncludeFontPadding(false);
        // Adds 4 extra pixels between lines, while the 1.0 multiplier keeps the font's own line
        // height.
        seekhelp_content.setLineSpacing(4, 1.0f);
        seekhelp_content.setPadding(contentPadding, 0, contentPadding, contentPadding);
        ll_seekhelp_detail.addView(seekhelp_content);

        super.setDetailView(seekhelp_detail);
    }

    /**
     * Can run on every list load; returns without touching the views when there is no bean or the
     * views were never built.
     */
    private void showContentData(final SeekhelpDetailBean detailContent) {
        if (detailContent == null || sk_praise_list == null)
            return;

        if (sk_user_info != null) {
            sk_user_info.setData(detailContent);
        }

        // The old badge is removed first so that repeated loads do not stack several badges in the
        // frame.
        if (sk_detail_top != null) {
            contentTop.removeView(sk_detail_top);
        }
        if (detailContent.isTop()) {
            sk_detail_top = new ImageView(mContext);
            sk_detail_top.setImageResource(R.drawable.dd_icon_top_2x);
            // A square of 36 toDip units pinned to the top-right corner of the frame, over the
            // user info block.
            FrameLayout.LayoutParams topPara = new FrameLayout.LayoutParams(DDScreenUtils.toDip(36),
                    DDScreenUtils.toDip(36));
            topPara.gravity = Gravity.RIGHT | Gravity.TOP;
            contentTop.addView(sk_detail_top, topPara);
        }

        sk_praise_list.setDataList(detailContent.getJointList(), detailContent.is_joint);

        // The user info and body text get white, while the praise list and the comment area get
        // the background colour, which visually separates the blocks.
        int bg = mContext.getResources().getColor(R.color.white);
        int bg2 = mContext.getResources().getColor(R.color.background);
        sk_user_info.setBackgroundColor(bg);
        seekhelp_content.setBackgroundColor(bg);
        sk_praise_list.setBackgroundColor(bg2);
        seekhelp_comment.setBackgroundColor(bg2);

        // 设置内容图片
        ArrayList<DDImage> photos = detailContent.getContentImg();
        // With no images the slider is hidden rather than left empty at full picture height.
        if (photos != null && photos.size() > 0) {
            seekhelp_slide.setVisibility(View.VISIBLE);
            List<SlideImageBean> slideItems = new ArrayList<SlideImageBean>();
            for (int i = 0, size = photos.size(); i < size; i++) {
                DDImage item = photos.get(i);
                // Each image's toString() is stored as its URL; toViewPhotos later finds the
                // tapped image by comparing against the same strings.
                slideItems.add(new SlideImageBean(item.id, item.title, item.content, item
                        .toString(), item));
            }
            if (slideItems.size() > 0) {
                seekhelp_slide.setItemClickListener(new SeekhelpSlideWidget.OnItemClickListener() {

                    @Override
                    public void onClick(SlideImageBean item) {
                        toViewPhotos(item.imgurl);
                    }
                });
                seekhelp_slide.setImages(slideItems);
            }
        } else {
            seekhelp_slide.setVisibility(View.GONE);
        }

        // 设置帖子内容
        String str_content = SeekhelpHelper.contentReplace(detailContent.content);
        // Text that is blank after replacement and trimming hides the view, so no empty padded
        // block remains.
        if (TextUtils.isEmpty(str_content.trim())) {
            seekhelp_content.setVisibility(View.GONE);
        } else {
            seekhelp_content.setVisibility(View.VISIBLE);
            seekhelp_content.setText(str_content.trim());
        }
    }

    // 查看帖子详情里面的图片
    private void toViewPhotos(String filePath) {
        // Rebuilds the URL array from the bean and picks the tapped image by string match, e.g.
        // URLs [a, b, c] with filePath b open the pager at 1; with no match it opens at 0, and
        // with repeated URLs the last match wins.
        List<DDImage> imgUrls = detailContent.getContentImg();
        if (imgUrls == null || imgUrls.size() <= 0)
            return;
        String[] pics = new String[imgUrls.size()];
        int position = 0;
        for (int i = 0, len = pics.length; i < len; i++) {
            pics[i] = imgUrls.get(i).toString();
            if (TextUtils.equals(filePath, imgUrls.get(i).toString())) {
                position = i;
            }
        }

        DDController.goToImagePager(mActivity, position, pics);
    }

    @Override
    public void onListDataLoaded(boolean success, String errMsg, Object object) {
        // The success flag is not checked; whatever detailContent currently holds is shown.
        showContentData(detailContent);
    }

    @Override
    public void onSectionLoaded(boolean success, String errMsg, Object obj) {
        super.onSectionLoaded(success, errMsg, obj);
    }
}
