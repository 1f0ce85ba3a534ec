/*
 * Builds one slide cell. The constructor inflates a layout chosen by sliderStyle, sizes the cell
 * from the parent width and style, wires up the image and title views, and installs the cell as
 * content. setData then loads the cover and title from itemModel when the bean changes. Widths
 * come from the parent width minus the slider padding, so that width must be positive or sizing
 * throws. The title height is measured only for styles above 2, and that height is both added to
 * the cell height and subtracted from the image height.
 */
package com.alsavo.app.view.cmp.enslide.view;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.view.cmp.enslide.R;
import com.alsavo.app.view.cmp.enslide.style.DDCmpEnhanceSlideStyle;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.cmp.event.DDBaseItemViewEvent;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.convert.DDShadowDirection;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

/**
 * Not a view ; this is only an item.
 * support different styles
 */

public class DDCmpEnhanceSlideItem extends DDBaseItemViewEvent {
    public static final String TAG = "DDCmpEnhanceSlideItem";
    private DDImageView mImageView;
    private DDTextView mTextView;
    private LinearLayout mTitleLayout;
    /**
     * initView reduces this by the slider's left and right padding before any size is computed
     * from it.
     */
    private int mParentWidth = 0;// should be set from outside
    private DDCmpEnhanceSlideStyle mStyle;
    // 实际每一个Item的container根视图
    private View mItemView;
    // 当前 item 的 bean
    private DDComponentBean componentBean;

    public DDCmpEnhanceSlideItem(DDViewContext context, DDViewGroup parent, DDCmpEnhanceSlideStyle viewConfig, int parentWidth) {
        super(context, parent, viewConfig);
        this.mParentWidth = parentWidth;
        this.mStyle = viewConfig;
        // mStyle must already be set because getItemLayoutId reads sliderStyle, and inflation must
        // come before initView, which looks up child views inside mItemView.
        mItemView = DDApplication.getView(getContext(), getItemLayoutId());
        initView();
    }

    private int getItemLayoutId() {
        int mItemLayoutId = R.layout.cmp_item_new_enhance_slide_1;
        // Styles 0 to 2 use the first layout and 3 to 5 the below layout; any other value keeps
        // the first layout as default.
        switch (mStyle.sliderStyle) {
            case 0:
            case 1:
            case 2:
                mItemLayoutId = R.layout.cmp_item_new_enhance_slide_1;
                break;
            case 3:
            case 4:
            case 5:
                mItemLayoutId = R.layout.cmp_item_new_enhance_slide_below;
                break;
            default:
                break;
        }
        return mItemLayoutId;
    }

    @Override
    public void setData(int position, Object data) {
        this.position = position;
        super.setData(position, data);
        // Only when isNeedUpdate reports a change is the bean replaced and initData run, so
        // rebinding without a change skips reloading the image.
        if (isNeedUpdate(componentBean, data)) {
            componentBean = (DDComponentBean) data;
            initData();
        }
    }

    public void initData() {
        String imageUrl = "";
        // The cover may be a DDImage, whose url is requested with 0, 0, or a plain String; any
        // other type or null leaves the url empty and the loader is still called.
        Object image = itemModel.getCover();
        if (image != null) {
            if (image instanceof DDImage) {
                imageUrl = ((DDImage) image).getImageUrl(0, 0);
            } else if (image instanceof String) {
                imageUrl = (String) image;
            }
        }
        DDImageLoader.loadImage(getContext(), imageUrl, mImageView);

        // An empty title sets the text view to GONE while the title layout set up in setUpTitle
        // stays as it was.
        if (hasTitle()) {
            String title = itemModel.getTitle();
            if (TextUtils.isEmpty(title)) {
                mTextView.setVisibility(View.GONE);
            } else {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(title);
            }
        }
    }

    /**
     * 图片宽度; item LayoutParams.width
     */
    private int getItemWidth() {
        float itemScal = mStyle.sliderItemScale;
        // Width is (W - 2 * space) / (2 * scale + 1); with W = 1000, space 20 and scale 0.5 this
        // gives 960 / 2 = 480, and with scale 0 it is W - 2 * space.
        int itemWidth = (int) ((getViewPagerWidth() - mStyle.getSliderSpace() * 2) / (2 * itemScal + 1));
        return itemWidth;
    }

    /**
     * item LayoutParams.height
     */
    private int getItemHeight() {
        // With width 480, sliderWhScale 0.5625 and no title this gives 270, and the int cast drops
        // any fraction.
        return (int) (getItemWidth() * mStyle.sliderWhScale) + getTitleHeight(mStyle.titleLineNum);
    }

    private int getViewPagerWidth() {
        // Fails fast when the width is zero or negative, including when subtracting the padding in
        // initView takes it to zero or below.
        if (mParentWidth <= 0) {
            throw new RuntimeException("parent's width should beyond zero");
        }
        return mParentWidth;
    }

    /**
     * Title 显示的高度
     */
    public int getTitleHeight(int lineMost) {
        int defaultHeight = 0;
        int tempHeight;
        boolean hasTitle = mStyle.isTitleVisiable && mStyle.titleTextSize > 0;

        // Only the below-image styles (sliderStyle above 2) reserve title height; for styles 0 to
        // 2, or a hidden title, the result is 0.
        if (hasTitle && mStyle.sliderStyle > 2) {

            // The TextView is detached and has no text set, so its measured height depends only on
            // the line count, line spacing and text size given to it.
            TextView tv = new TextView(getContext());
            if (lineMost > 1) {
                tv.setLines(lineMost);
                tv.setLineSpacing(mStyle.getTitleLineSpace(), 1.0f);
            }
            // 字体大小
            tv.setTextSize(mStyle.titleTextSize);
            tv.setIncludeFontPadding(false);

            tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            defaultHeight += tv.getMeasuredHeight();

            // Vertical padding and margin are added to the measured height; 40 measured plus
            // padding 4 and 4 plus margin 6 and 6 gives 60.
            DDMargins titlePadding = mStyle.getTitlePadding();
            if (titlePadding != null) {
                tempHeight = defaultHeight + titlePadding.getTop();
                defaultHeight = tempHeight + titlePadding.getBottom();
            }

            DDMargins titleMargin = mStyle.getTitleMargin();
            if (titleMargin != null) {
                tempHeight = defaultHeight + titleMargin.getTop();
                defaultHeight = tempHeight + titleMargin.getBottom();
            }

        }

        return defaultHeight;
    }


    @SuppressWarnings("deprecation")
    private void initView() {
        int sliderPaddingLeft = 0;
        int sliderPaddingRight = 0;

        DDMargins padding = mStyle.getSliderPadding();
        if (padding != null) {
            sliderPaddingLeft = padding.getLeft();
            sliderPaddingRight = padding.getRight();
        }

        // This must run before getItemWidth and getItemHeight, which read mParentWidth through
        // getViewPagerWidth.
        mParentWidth = mParentWidth - sliderPaddingLeft - sliderPaddingRight;

        ViewGroup.MarginLayoutParams ivLp = new ViewGroup.MarginLayoutParams(getItemWidth(), getItemHeight());
        // Half the slider space on each side separates neighbouring items by a full space; integer
        // division turns a space of 15 into 7 on each side.
        ivLp.leftMargin = mStyle.getSliderSpace() / 2;
        ivLp.rightMargin = mStyle.getSliderSpace() / 2;

        mItemView.setLayoutParams(ivLp);

        setItemEvent(mItemView);

        // setUpImageView must run before setUpTitle because it looks up mTextView and
        // mTitleLayout, which setUpTitle uses.
        setUpImageView();
        setUpTitle();

        setContentView(mItemView);
    }

    @Override
    public View getView() {
        if (mItemView == null) {
            initView();
        }
        return mItemView;
    }

    private void setUpImageView() {
        mImageView = (DDImageView) mItemView.findViewById(R.id.iv_indexpic);
        mTextView = (DDTextView) mItemView.findViewById(R.id.title);
        mTitleLayout = (LinearLayout) mItemView.findViewById(R.id.title_layout);
        // The image gets the cell height minus the title height, which leaves the item width times
        // sliderWhScale, within int rounding.
        mImageView.setLayoutParams(new FrameLayout.LayoutParams(getItemWidth(), getItemHeight() - getTitleHeight(mStyle.titleLineNum)));

        mImageView.setShapeMode(1);
        mImageView.setRadius(mStyle.getIndexPicRadius());

        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setCropToPadding(true);

        DDBorder indexpicBorder = mStyle.getIndexpicBorder();
        // A border is applied only when one is present and enabled; the left stroke width comes
        // from getWidth, while the other sides use their own getters.
        if (indexpicBorder != null && indexpicBorder.enabled) {
            int mIndexPicLeftStrokeWidth = (int) indexpicBorder.getWidth();
            int mIndexPicTopStrokeWidth = (int) indexpicBorder.getTopWidth();
            int mIndexPicRightStrokeWidth = (int) indexpicBorder.getRightWidth();
            int mIndexPicBottomStrokeWidth = (int) indexpicBorder.getBottomWidth();

            int mIndexPicLeftStrokeColor = indexpicBorder.getLeftIntColor();
            int mIndexPicTopStrokeColor = indexpicBorder.getTopIntColor();
            int mIndexPicRightStrokeColor = indexpicBorder.getRightIntColor();
            int mIndexPicBottomStrokeColor = indexpicBorder.getBottomIntColor();

            mImageView.setStrokeWidth(mIndexPicLeftStrokeWidth, mIndexPicTopStrokeWidth,
                    mIndexPicRightStrokeWidth, mIndexPicBottomStrokeWidth);
            mImageView.setStrokeColor(mIndexPicLeftStrokeColor, mIndexPicTopStrokeColor,
                    mIndexPicRightStrokeColor, mIndexPicBottomStrokeColor);
        }
        setIndexPicEvent(mImageView);
    }

    private boolean hasTitle() {
        return mStyle.isTitleVisiable && mStyle.titleTextSize > 0;
    }

    @SuppressWarnings("deprecation")
    private void setUpTitle() {
        // This uses the same test as getTitleHeight, so a hidden title also reserves no height.
        if (!hasTitle()) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);

            if (mStyle.sliderStyle > 2) {
                // The minimum height matches the reserved height, so the title layout fills the
                // space that was taken off the image.
                mTitleLayout.setMinimumHeight(getTitleHeight(mStyle.titleLineNum));
            }

            // One line uses single-line mode; other counts use max lines with the same extra
            // spacing that getTitleHeight measured.
            if (mStyle.titleLineNum == 1) {
                mTextView.setSingleLine(true);
            } else {
                mTextView.setMaxLines(mStyle.titleLineNum);
                mTextView.setLineSpacing(mStyle.getTitleLineSpace(), 1.0f);
            }
            mTextView.setTextColor(mStyle.titleTextColor.getColor());

            mTextView.setIncludeFontPadding(false);

            mTextView.setTextSize(mStyle.titleTextSize);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);

            mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            if (mStyle.titleTextIsBold) {
                TextPaint tp = mTextView.getPaint();
                tp.setFakeBoldText(true);
            }
            if (mStyle.titleShadowEffect) {
                TextPaint paint = mTextView.getPaint();

                int shadowDirection = mStyle.titleShadowDirection;
                float shadowRadius = mStyle.getTitleShadowRadius();
                float hOffset = mStyle.getTitleHOffset();
                float vOffset = mStyle.getTitleVOffset();
                int shadowColor = mStyle.titleShadowColor.getColor();
                // The direction sets the offset signs: left negates x and top negates y. A value
                // matching none of the four sets no shadow, but invalidate still runs.
                if (shadowDirection == DDShadowDirection.LEFT_TOP) {
                    paint.setShadowLayer(shadowRadius, -hOffset, -vOffset, shadowColor);
                }
                else if (shadowDirection == DDShadowDirection.RIGHT_TOP) {
                    paint.setShadowLayer(shadowRadius, hOffset, -vOffset, shadowColor);
                }
                else if (shadowDirection == DDShadowDirection.LEFT_BOTTOM) {
                    paint.setShadowLayer(shadowRadius, -hOffset, vOffset, shadowColor);
                }
                else if (shadowDirection == DDShadowDirection.RIGHT_BOTTOM) {
                    paint.setShadowLayer(shadowRadius, hOffset, vOffset, shadowColor);
                }
                mTextView.invalidate();
            }

            // After the events are attached, the background, margin and padding are applied from
            // the style.
            setTitleEvent(mTextView);

            // 颜色
            setTitleColor();
            // 外边距、内边距
            setTitleMargin();
            setTitlePadding();
        }
    }

    /**
     * 设置title内边距
     */
    public void setTitlePadding() {
        DDMargins titlePadding = mStyle.getTitlePadding();
        if (mTextView != null && titlePadding != null) {
            mTextView.setPadding(titlePadding.getLeft(), titlePadding.getTop(), titlePadding.getRight(), titlePadding.getBottom());
        }
    }

    /**
     * 设置title外边距
     */
    public void setTitleMargin() {
        DDMargins titleMargin = mStyle.getTitleMargin();
        if (mTextView != null && titleMargin != null) {
            // The cast assumes the parent's params are MarginLayoutParams; null params leave the
            // margins unset.
            ViewGroup.MarginLayoutParams tvLp = (ViewGroup.MarginLayoutParams) mTextView.getLayoutParams();
            if (tvLp != null) {
                tvLp.leftMargin = titleMargin.getLeft();
                tvLp.topMargin = titleMargin.getTop();
                tvLp.rightMargin = titleMargin.getRight();
                tvLp.bottomMargin = titleMargin.getBottom();
                mTextView.setLayoutParams(tvLp);
            }
        }
    }

    /**
     * Title 背景 color
     */
    private int getTitleBackground() {
        if (hasTitle() && mStyle.titleTextBg != null) {
            return mStyle.titleTextBg.getColor();
        }
        // Returning 0 gives a fully transparent normal background when there is no visible title
        // or no background color.
        return 0;
    }

    /**
     * 设置title颜色
     */
    public void setTitleColor() {
        // The view is made clickable so that the pressed background can show.
        mTextView.setClickable(true);

        GradientDrawable normalDrawable = new GradientDrawable();
        StateListDrawable stateListDrawable = new StateListDrawable();
        int bgColor = getTitleBackground();
        normalDrawable.setColor(bgColor);

        if (mStyle.titleTextPreBg != null) {
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(mStyle.titleTextPreBg.getColor());
            // The pressed state is added before the empty state set, because StateListDrawable
            // uses the first matching entry and the empty set matches any state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }

        stateListDrawable.addState(new int[]{}, normalDrawable);
        mTextView.setBackground(stateListDrawable);

    }
}
