/*
 * Style 1 of the seek-help detail page. setDetailView builds a header frame holding the user info,
 * adds the praise list, sets the background colours and resolves the content text size and colour
 * from pageConfig or defaults, then hands off to the inherited setDetailView. Each list-data
 * callback calls showContentData on the inherited detailContent, which rebuilds
 * ll_seekhelp_detail. It adds the header with an optional top badge and refreshes the praise list.
 * It then lays out the post either as text segments interleaved with images at "[图片]" markers, or
 * as one joined TextView when there are no photos.
 */
package com.alsavo.app.mcbase;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.mcbase.widget.SeekhelpPraiseList;
import com.alsavo.app.mcbase.widget.SeekhelpUserInfo;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.helper.SeekhelpHelper;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpDetailBean;

import java.util.ArrayList;

public class SeekhelpDetailFragment1 extends SeekhelpBaseDetail implements DataLoadListener<ListViewLayout> {
    /**
     * Header frame created once in setDetailView. It is re-added on each render after
     * ll_seekhelp_detail is cleared, and the top badge overlays it.
     */
    private FrameLayout contentTop;
    /**
     * Text size for content segments: 18 by default, replaced by pageConfig.detailTextSize
     * whenever a config exists.
     */
    private float contentSize;
    /**
     * Text colour for content segments: black unless pageConfig supplies detailTextColor.
     */
    private int contentColor;

    @Override
    protected void setDetailView(LinearLayout rootView) {
        coverlayer_layout.showLoading();
        contentTop = new FrameLayout(mContext);
        sk_user_info = new SeekhelpUserInfo(mContext);
        if (pageConfig != null) {
            sk_user_info.setNameTextSize(pageConfig.mainItemNameSize);
            // The name colour falls back to black, while the location and time colours keep the
            // widget's own defaults when the config leaves them null.
            sk_user_info.setNameTextColor(pageConfig.mainItemNameColor != null ? pageConfig.mainItemNameColor.getColor() : Color.BLACK);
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
        rootView.addView(sk_praise_list);
        // The detail area is white, while the praise list and comment area use the background
        // colour so the post stands out.
        int contenColor = mContext.getResources().getColor(R.color.white);
        int backColor = mContext.getResources().getColor(R.color.background);
        ll_seekhelp_detail.setBackgroundColor(contenColor);
        sk_praise_list.setBackgroundColor(backColor);
        seekhelp_comment.setBackgroundColor(backColor);
        contentSize = 18;
        contentColor = Color.BLACK;
        if (pageConfig != null) {
            // When a config exists its detailTextSize is used as it is, with no check against the
            // default.
            contentSize = pageConfig.detailTextSize;
            if (pageConfig.detailTextColor != null) {
                contentColor = pageConfig.detailTextColor.getColor();
            }
        }
        super.setDetailView(rootView);
    }


    private void showContentData(final SeekhelpDetailBean data) {

        if (null != data) {
            // Clearing first lets each load rebuild the area from scratch without duplicating
            // views.
            ll_seekhelp_detail.removeAllViews();
            int p10 = DDScreenUtils.toDip(10);
            // The header frame is added only when sk_user_info exists, and it gets 10dp padding on
            // all sides.
            if (sk_user_info != null) {
                sk_user_info.setData(data);
                sk_user_info.setPadding(p10, p10, p10, p10);
                ll_seekhelp_detail.addView(contentTop);
            }

            // The previous badge is removed so that repeated renders do not stack badges.
            if (sk_detail_top != null) {
                contentTop.removeView(sk_detail_top);
            }
            if (data.isTop()) {
                sk_detail_top = new ImageView(mContext);
                sk_detail_top.setImageResource(R.drawable.dd_icon_top_2x);
                // A 36dp square badge pinned to the top-right corner of the header.
                FrameLayout.LayoutParams contentPara = new FrameLayout.LayoutParams(DDScreenUtils.toDip(36), DDScreenUtils.toDip(36));
                contentPara.gravity = Gravity.RIGHT | Gravity.TOP;
                contentTop.addView(sk_detail_top, contentPara);
            }
            if (sk_praise_list != null) {
                sk_praise_list.setDataList(data.getJointList(), data.is_joint);
            }
            String detail = data.content;
            if (!TextUtils.isEmpty(detail)) {
                ArrayList<DDImage> photos = data.getContentImg();
                // The content is split into segments in which each "[图片]" marker stands for the
                // next image in photos, in order.
                ArrayList<String> dataList = SeekhelpHelper.contentToArray(detail);
                if (photos != null && photos.size() > 0) {
                    int imgIndex = 0;
                    LinearLayout.LayoutParams contentPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (int i = 0; i < dataList.size(); i++) {
                        String strContent = dataList.get(i);
                        // Each marker uses the next unused photo, and markers beyond the photo
                        // count are skipped. Example: ["hi", "[图片]", "bye", "[图片]"] with one photo
                        // shows hi, image 0, bye.
                        if (TextUtils.equals(strContent, "[图片]")) {
                            DDImage photo = imgIndex < photos.size() ? photos.get(imgIndex) : null;
                            if (null != photo) {
                                DDImageView imgView = new DDImageView(mContext, null);
                                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imgView.setPadding(0, DDScreenUtils.toDip(5), 0, 0);
                                LinearLayout.LayoutParams imgPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The index is captured before imgIndex is incremented, so a click
                                // opens the photo shown in this view.
                                final int position = imgIndex;
                                if (photo.width > 0 && photo.height > 0) {
                                    // The width is the screen width less 10dp on each side. The
                                    // height scales the full screen width by the aspect ratio,
                                    // multiplying before dividing. Example: WIDTH 1080 with an
                                    // 800x600 photo gives height 810.
                                    imgPara.width = DDScreenUtils.WIDTH - DDScreenUtils.toDip(10) * 2;
                                    imgPara.height = DDScreenUtils.WIDTH * photo.height / photo.width;
                                } else {
                                    imgPara.width = DDScreenUtils.WIDTH - DDScreenUtils.toDip(10) * 2;
                                    // When the size is unknown, a 2:1 box is used: the height is
                                    // half the width.
                                    imgPara.height = (int) (imgPara.width * 0.5);
                                }
                                // The image URL is requested at the computed view size.
                                DDImageLoader.loadImage(mContext, photo == null ? "" : photo.getImageUrl(imgPara.width, imgPara.height), imgView);
                                imgIndex++;
                                imgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToViewPhotos(position);
                                    }
                                });
                                // The GIF check uses the extension at the end of the photo's
                                // toString text.
                                String fileName = photo.toString();
                                String type = fileName.substring(fileName.lastIndexOf(".") + 1);
                                if ("gif".equalsIgnoreCase(type)) {
                                    FrameLayout imgLayout = new FrameLayout(mContext);
                                    FrameLayout.LayoutParams textPara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    textPara.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                                    TextView textView = new TextView(mContext);
                                    // The label background is 50% black in ARGB, so the "gif" tag
                                    // stays readable over any image.
                                    textView.setBackgroundColor(Color.parseColor("#7f000000"));
                                    textView.setText("gif");
                                    textView.setIncludeFontPadding(false);
                                    textView.setTextColor(Color.WHITE);
                                    textView.setPadding(DDScreenUtils.toDip(5), DDScreenUtils.toDip(5), DDScreenUtils.toDip(5), DDScreenUtils.toDip(5));
                                    imgLayout.addView(imgView, imgPara);
                                    imgLayout.addView(textView, textPara);
                                    ll_seekhelp_detail.addView(imgLayout, imgPara);
                                } else {
                                    ll_seekhelp_detail.addView(imgView, imgPara);
                                }
                            }
                        } else {
                            // Each text segment gets its own TextView sharing contentPara, styled
                            // with the resolved size and colour.
                            TextView contentView = new TextView(mContext);
                            contentView.setText(strContent);
                            contentView.setTextSize(contentSize);
                            contentView.setIncludeFontPadding(false);
                            contentView.setTextColor(contentColor);
                            // Adds 4 extra pixels between lines and keeps the spacing multiplier
                            // at 1.
                            contentView.setLineSpacing(4, 1);
                            ll_seekhelp_detail.addView(contentView, contentPara);
                        }
                    }
                } else {
                    // With no photos, all segments are joined into one TextView, so any "[图片]"
                    // markers appear as plain text.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < dataList.size(); i++) {
                        builder.append(dataList.get(i));
                    }
                    TextView contentView = new TextView(mContext);
                    contentView.setText(builder.toString());
                    contentView.setTextSize(contentSize);
                    contentView.setTextColor(contentColor);
                    contentView.setIncludeFontPadding(false);
                    contentView.setLineSpacing(4, 1);
                    LinearLayout.LayoutParams contentPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_seekhelp_detail.addView(contentView, contentPara);
                }
            }
        }
    }

    /**
     * Every load callback re-renders detailContent whether or not it succeeded, ignoring msg and
     * data; a null detail leaves the view unchanged.
     */
    @Override
    public void onListDataLoaded(boolean isSuccess, String msg, Object data) {
        showContentData(detailContent);
    }

    /**
     * Only delegates to the inherited handler, with no style-specific behaviour.
     */
    @Override
    public void onSectionLoaded(boolean isSuccess, String msg, Object data) {
        super.onSectionLoaded(isSuccess, msg, data);
    }
}
