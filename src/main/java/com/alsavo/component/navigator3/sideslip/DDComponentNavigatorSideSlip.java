/*
 * Renders one side-slip navigator cell: an index picture with an optional float-text layer, a
 * title, and an optional summary ("brief") line, all styled from a DDStyleConfigNavigatorSideSlip.
 * The style reference is stored by initImageParams; init() then sizes the root frame and styles
 * the summary view, so it needs that override to have run before it. Each setData call fills the
 * summary. The base class's setTitle and setImage hooks are overridden to read the name, icon,
 * selected icon and summary from the item's content bean by fixed keys.
 */
package com.alsavo.component.navigator3.sideslip;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.MLog;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.navigator.sideslip.R;
import com.alsavo.component.navigator3.sideslip.style.DDStyleConfigNavigatorSideSlip;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

public class DDComponentNavigatorSideSlip extends DDBaseItemView {

    /**
     * Eight item layouts handed to the base class through addLayoutsArray.
     */
    private static final int[]  LAYOUT_IDS                = new int[]{
            R.layout.cmp_navigator_side_slip_0,
            R.layout.cmp_navigator_side_slip_1,//所需的布局
            R.layout.cmp_navigator_side_slip_2,
            R.layout.cmp_navigator_side_slip_3,
            R.layout.cmp_navigator_side_slip_4,
            R.layout.cmp_navigator_side_slip_5,
            R.layout.cmp_navigator_side_slip_6,
            R.layout.cmp_navigator_side_slip_7,
    };

    /**
     * Content-bean keys looked up through getContentValue; the title uses the literal key "name"
     * instead.
     */
    private static final String KRY_CONTENT_BEAN_ICON          = "icon";
    private static final String KRY_CONTENT_BEAN_SELECTED_ICON = "selected_icon";
    private static final String KRY_CONTENT_BEAN_SUMMARY       = "summary";

    @InjectByName
    private DDTextView          tv_side_slip_summary;
    @InjectByName
    private View                view_float_text_layout;
    /**
     * Assigned only in initImageParams from componentItemStyle; every other method here reads it
     * without a null check.
     */
    private DDStyleConfigNavigatorSideSlip mStyleConfigNavigatorSideSlip;

    public DDComponentNavigatorSideSlip(DDViewContext viewContext, DDViewGroup parent, DDStyleConfigNavigatorSideSlip viewConfig) {
        super(viewContext, parent, viewConfig);
        init();
    }

    private void init() {
        initItemRootSize();
        initSummary();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (tv_title != null && componentItemStyle != null) {
            tv_title.setLines(componentItemStyle.titleLineNum);
        }
    }

    /**
     * Sets the root frame to a computed width and a height of -1. Example for the non-fixed
     * styles: picture width 100, item padding 10 + 10, picture margin 5 + 5 gives 130.
     */
    private void initItemRootSize() {
        int width, height = -1;
        // Styles 4 and 5 take a fixed width from the config; all other styles derive it from the
        // picture width plus horizontal padding and margins.
        if (4 == componentItemStyle.style || 5 == componentItemStyle.style) {
            width = mStyleConfigNavigatorSideSlip.getItemWidth();
        } else {
            width = componentItemStyle.getIndexPicWidth();
            DDMargins itemPadding = componentItemStyle.getItemPadding();
            if (itemPadding != null) {
                width += itemPadding.getLeft() + itemPadding.getRight();
            }
            DDMargins indexPicMargin = mStyleConfigNavigatorSideSlip.getIndexPicMargin();
            if (indexPicMargin != null) {
                width += indexPicMargin.getLeft();
                width += indexPicMargin.getRight();
            }
        }
        DDViewUtils.setViewSize(frame_item_root, width, height);
    }

    private void initSummary() {
        // When the brief is hidden, the view is gone and none of the text styling is applied;
        // setBriefText then leaves it untouched for every item.
        if (!mStyleConfigNavigatorSideSlip.isBriefVisiable) {
            tv_side_slip_summary.setGone();
        } else {
            tv_side_slip_summary.setTextAlign(mStyleConfigNavigatorSideSlip.briefTextAlignment);
            tv_side_slip_summary.setTextSize(mStyleConfigNavigatorSideSlip.briefTextSize);
            tv_side_slip_summary.setTextColor(mStyleConfigNavigatorSideSlip.briefTextColor);
            tv_side_slip_summary.setBold(mStyleConfigNavigatorSideSlip.briefTextIsBold);
            tv_side_slip_summary.setBackgroundColor(mStyleConfigNavigatorSideSlip.briefTextBg.getColor());
            tv_side_slip_summary.setLines(mStyleConfigNavigatorSideSlip.briefLineNum);
            tv_side_slip_summary.setLineSpacing(mStyleConfigNavigatorSideSlip.getBriefLineSpace());
            tv_side_slip_summary.setMargin(mStyleConfigNavigatorSideSlip.getBriefMargin());
            tv_side_slip_summary.setPadding(mStyleConfigNavigatorSideSlip.getBriefPadding());
        }
    }

    @Override
    public void initImageParams() {
        super.initImageParams();
        // Stores the cast style before initIndexPicMargins and init(), both of which read it.
        setSideSipStyleConfig((DDStyleConfigNavigatorSideSlip) componentItemStyle);
        initIndexPicMargins();
    }

    @Override
    public void setData(int index, Object sourceBean) {
        super.setData(index, sourceBean);
        // A null bean leaves the summary showing whatever an earlier setData put there.
        if (sourceBean != null) {
            setBriefText();
        }
    }

    @Override
    public void setTitle() {
        // When titles are hidden by config, nothing is done here and the title view keeps its
        // current state.
        if (mStyleConfigNavigatorSideSlip.isTitleVisiable) {
            String title = getContentValue("name");
            if (TextUtils.isEmpty(title)) {
                tv_title.setGone();
            } else {
                tv_title.setValue(title, mStyleConfigNavigatorSideSlip.titleTextFillColor);
            }
        }
    }


    @Override
    public void initImage() {
        super.initImage();
        // Layouts without a float-text layer skip the sizing below.
        if (view_float_text_layout == null) {
            return;
        }
        ViewGroup.LayoutParams lp_float_text = iv_indexpic.getLayoutParams();
        DDMargins indexPicMargin = mStyleConfigNavigatorSideSlip.getIndexPicMargin();
        // A non-zero scale makes the layer fill the parent's width and take its aspect ratio as 1
        // / indexPicWHScale; a zero scale uses the fixed picture width and height instead. In both
        // cases the picture margins are copied, so the layer covers the same box as the image.
        if (componentItemStyle.indexPicWHScale != 0) {
            // Only PercentFrameLayout parents are handled; with any other params on the image, the
            // float layer keeps its layout params unchanged.
            if (lp_float_text != null && lp_float_text instanceof PercentFrameLayout.LayoutParams) {
                PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(0, 0);
                PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
                percentLayoutInfo.widthPercent = 1.0f;
                percentLayoutInfo.aspectRatio = 1 / componentItemStyle.indexPicWHScale;
                if (indexPicMargin != null) {
                    layoutParams.setMargins(indexPicMargin.getLeft(), indexPicMargin.getTop(), indexPicMargin.getRight(), indexPicMargin.getBottom());
                }
                view_float_text_layout.setLayoutParams(layoutParams);
            }
        } else {
            if (lp_float_text != null && lp_float_text instanceof PercentFrameLayout.LayoutParams) {
                PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(componentItemStyle.getIndexPicWidth(), componentItemStyle.getIndexPicHeight());
                if (indexPicMargin != null) {
                    layoutParams.setMargins(indexPicMargin.getLeft(), indexPicMargin.getTop(), indexPicMargin.getRight(), indexPicMargin.getBottom());
                }
                view_float_text_layout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setImage() {
        // Rounds corners with the configured radius and passes both the normal and the selected
        // icon URL to the loader.
        final Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, mStyleConfigNavigatorSideSlip.getIndexPicRadius());
        DDImageLoader.loadImage(mContext, getContentValue(KRY_CONTENT_BEAN_ICON), getContentValue(KRY_CONTENT_BEAN_SELECTED_ICON), iv_indexpic, transform);
    }

    private String getContentValue(String key) {
        return itemModel.getContentValueBySolidifyKey(itemModel.getDDContentBean(), key);
    }

    private void setBriefText() {
        if (mStyleConfigNavigatorSideSlip.isBriefVisiable) {
            String summary = getContentValue(KRY_CONTENT_BEAN_SUMMARY);
            if (TextUtils.isEmpty(summary)) {
                tv_side_slip_summary.setGone();
            } else {
                tv_side_slip_summary.setVisibility(View.VISIBLE);
                DDColor textColor = mStyleConfigNavigatorSideSlip.briefTextFillColor;
                // A missing or fully transparent fill colour shows plain text; otherwise a
                // background-colour span covers the whole summary, from 0 to its length.
                if (textColor == null || textColor.getAlpha() <= 0) {
                    tv_side_slip_summary.setText(summary);
                } else {
                    SpannableString msp = new SpannableString(summary);
                    // A failure while setting the span is only logged, and the text is still set
                    // without the highlight.
                    try {
                        msp.setSpan(new BackgroundColorSpan(textColor.getColor()), 0, summary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        MLog.logE("横滑导航器设置文件背景色失败");
                    }
                    tv_side_slip_summary.setText(msp);
                }
            }
        }
    }

    private void setSideSipStyleConfig(DDStyleConfigNavigatorSideSlip styleConfigSideSlip) {
        mStyleConfigNavigatorSideSlip = styleConfigSideSlip;
    }

    private void initIndexPicMargins() {
        DDMargins indexPicMargin = mStyleConfigNavigatorSideSlip.getIndexPicMargin();
        if (indexPicMargin != null) {
            // Assumes the image's layout params are PercentFrameLayout params; the margins are
            // changed in place on that existing object.
            PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
            layoutParams.setMargins(indexPicMargin.getLeft(), indexPicMargin.getTop(), indexPicMargin.getRight(), indexPicMargin.getBottom());
        }
    }

    @Override
    protected int[] addLayoutsArray() {
        return LAYOUT_IDS;
    }

    @Override
    protected boolean isNeedItemRootMargin() {
        return false;
    }

    @Override
    public void openWithUri(Uri uri, DDContentBean jsonData) {
        // The content bean is dropped, so the base class opens the URI with null data.
        super.openWithUri(uri, null);
    }
}
