/*
 * Renders one help-request list row with a section-tagged text body, an optional location line, a
 * manager badge and a full-width cover picture. The constructor inflates the row, binds the
 * annotated views through Injection.init2, sizes the cover area from the screen width and
 * indexPicWhScale, and derives the section label color and scale once from the config. Each
 * setData call first runs the base class bind, then reads the inherited currentBean and contentStr
 * to toggle the badge and location line. It then builds the clickable spannable body in
 * getSpanText and loads the first image in setPhotoData. Section and body taps are forwarded to
 * itemOperor, when one is set.
 */
package com.alsavo.app.mc4.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.mc4.R;
import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.app.mcbase.widget.SeekhelpBaseItem;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpDetailBean;

import java.util.ArrayList;

/**
 * ListItem
 */
public class SeekhelpItem extends SeekhelpBaseItem {

    /**
     * These fields are read only after Injection.init2(this, holder) has run in the constructor.
     */
    @InjectByName
    private DDImageView sk_indexpic_1;
    @InjectByName
    protected TextView sk_pic_count;
    @InjectByName
    private FrameLayout sk_indexpic_layout, sk_pic_count_layout;
    @InjectByName
    private ImageView sk_user_master_mark;

    /**
     * Opaque black until the config supplies sectionTextColor; used only for the section label
     * span.
     */
    private int forColor = 0xff000000;   //版块字体的颜色
    private float sectionScale = 1f;  //版块和内容的缩放倍数
    /**
     * Cover size in pixels, fixed once here and reused both for the layout params and for the
     * image URL requested in setPhotoData.
     */
    private int picWidth, picHeight;
    /**
     * One drawable shared by every bind of this row; setData resets its bounds before each use.
     */
    private Drawable locationIcon;

    public SeekhelpItem(Context context, DDConfigSeekhelp listConfig) {
        super(context, listConfig);
        this.holder = DDUIApplication.getView(context, R.layout.seekhelp4_list_item);

        // Injection and initView must run before the sizing below, which dereferences
        // sk_indexpic_layout.
        Injection.init2(this, holder);
        initView();
        this.picWidth = getWidth();
        this.picHeight = picWidth;

        // A positive ratio sets height as width times the ratio, e.g. 1080 px wide with 0.5 gives
        // 540 px; zero or a negative value keeps a square.
        if (listConfig.indexPicWhScale > 0) {
            this.picHeight = (int) (picWidth * listConfig.indexPicWhScale);
        }
        sk_indexpic_layout.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeight));

        locationIcon = context.getResources().getDrawable(R.drawable.seekhelp_input_icon_location_nor);
        if (listConfig.sectionTextColor != null) {
            forColor = listConfig.sectionTextColor.getColor();
        }

        // The section label is scaled relative to the body text, e.g. sectionTextSize 12 over
        // mainItemTextSize 16 gives 0.75; a zero body size leaves the scale at 1 instead of
        // dividing by zero.
        if (listConfig.mainItemTextSize != 0) {
            sectionScale = listConfig.sectionTextSize / listConfig.mainItemTextSize;
        }
    }

    /**
     * Rebinds this reused row, so each branch sets visibility both ways rather than relying on a
     * previous bind.
     */
    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);

        if (currentBean.isUserManager()) {
            sk_user_master_mark.setVisibility(View.VISIBLE);
        } else {
            sk_user_master_mark.setVisibility(View.GONE);
        }

        if (DDStringUtils.isEmpty(currentBean.location)) {
            sk_user_location.setVisibility(View.GONE);
        } else {
            sk_user_location.setVisibility(View.VISIBLE);
            sk_user_location.setText(currentBean.location);
            // The float size is truncated to int and converted with DDScreenUtils.toDip for both
            // icon sides; setCompoundDrawables draws with the bounds as set, so they must be set
            // before it.
            int locTextSize = (int) itemConfig.locTextSize;
            locationIcon.setBounds(0, 0, DDScreenUtils.toDip(locTextSize), DDScreenUtils.toDip(locTextSize));
            sk_user_location.setCompoundDrawables(locationIcon, null, null, null);
        }

        if (TextUtils.isEmpty(contentStr)) {
            sk_item_content.setVisibility(View.GONE);
        } else {
            sk_item_content.setVisibility(View.VISIBLE);
            sk_item_content.setClickable(false);
            // The movement method routes taps to the ClickableSpans built in getSpanText.
            sk_item_content.setMovementMethod(MyLinkMovementMethod.getInstance());
            sk_item_content.setText(getSpanText());
        }

        setPhotoData(currentBean);
    }

    /**
     * Builds "[section]\t\tcontent", with tabs and line breaks in the content flattened to spaces
     * so the body reads as one run.
     */
    private SpannableString getSpanText() {
        String final_Str, content, section;

        // 回车吃掉
        content = contentStr.replaceAll("[\\t\\n\\r]", " ");

        // 1 判断版块名称是否为空
        // 2 判断版块id是否为0
        // 设置字符串,如果是未分类版块
        boolean isClickable = false;
        // An empty name shows the uncategorized label and sectionId "0" shows the bracketed name,
        // both without a section click; any other section makes the label clickable.
        if (TextUtils.isEmpty(currentBean.sectionName)) {
            section = "[未分类版块]";
        } else if (TextUtils.equals(currentBean.sectionId, "0")) {
            section = "[" + currentBean.sectionName + "]";
        } else {
            isClickable = true;
            section = "[" + currentBean.sectionName + "]";
        }
        final_Str = section + "\t\t" + content;
        SpannableString spanText = new SpannableString(final_Str);
        //1,如果版块点击事件存在,且点击版块ID存在
        if (isClickable) {
            spanText.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (itemOperor != null) {
                        itemOperor.onSectionClick(SeekhelpItem.this, currentBean);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, section.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The item span starts one past the label, so it covers the second tab and the content but
        // not the first tab; e.g. "[A]" with "hi" gives "[A]\t\thi", label span 0 to 3 and item
        // span 4 to 7.
        spanText.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (itemOperor != null) {
                    itemOperor.onItemClick(SeekhelpItem.this, currentBean);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, section.length() + 1, final_Str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Size and color spans cover the label whether or not it is clickable.
        spanText.setSpan(new RelativeSizeSpan(sectionScale), 0, section.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(forColor), 0, section.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;

    }

    /**
     * 首图宽度：与屏幕同宽
     */
    private int getWidth() {
        return DDScreenUtils.WIDTH;
    }

    /**
     * An empty image list hides the cover; otherwise the badge shows the total image count and
     * only the first image is loaded at picWidth by picHeight, with an empty URL when that entry
     * is null.
     */
    private void setPhotoData(SeekhelpDetailBean data) {
        ArrayList<DDImage> images = data.getContentImg();
        if (images.size() == 0) {
            sk_indexpic_layout.setVisibility(View.GONE);
        } else {
            sk_indexpic_layout.setVisibility(View.VISIBLE);
            sk_item_content.setPadding(DDScreenUtils.toDip(15), DDScreenUtils.toDip(10), DDScreenUtils.toDip(15), DDScreenUtils.toDip(10));

            sk_pic_count.setText(String.valueOf(currentBean.getContentImg().size()));

            DDImage img = images.get(0);
            DDImageLoader.loadImage(mContext, img == null ? "" : img.getImageUrl(picWidth, picHeight), sk_indexpic_1);
        }
    }

}
