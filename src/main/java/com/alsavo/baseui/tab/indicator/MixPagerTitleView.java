/*
 * Tab title made of an image and a single-line text inside a centered LinearLayout, with the image
 * placed left of, right of, above or below the text. Setters only store configuration, and
 * prepare() reads all of it at once to create the children. So every setter must run before
 * prepare(), and prepare() should run only once, since each call adds another image and text.
 * onSelected and onDeselected switch the text's color and size, and the content getters report the
 * LinearLayout's bounds to an indicator.
 */
package com.alsavo.baseui.tab.indicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.DDBuildConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;

public class MixPagerTitleView extends FrameLayout implements IMeasurableTitleView {

    private String imageUrlNor;
    private String imageUrlPre;
    /**
     * Created only in prepare(); the selection callbacks dereference it, so prepare() must come
     * first.
     */
    private TextView txtView;
    private LinearLayout mContentLayout;
    private int imageWidth;
    private int imageHeight;
    private int imgLeftMargin;
    private int imgTopMargin;
    private int imgRightMargin;
    private int imgBottomMargin;

    protected int mNormalColor;
    protected int mSelectedColor;
    protected int titleSize;
    protected int titleLargeSize;
    /**
     * When true, the selected tab uses titleLargeSize instead of titleSize.
     */
    protected boolean isTitleLarged = false;

    private final int BORDER_PADDING = 0;
    private int mGap;
    private String mText;
    /**
     * Decides the image position in prepare(); the default places the image left of the text.
     */
    private String style = "mix_left_image";

    public MixPagerTitleView(Context context) {
        super(context);
        mContentLayout = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mContentLayout, lp);
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void prepare() {
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image size comes from setImageSize; if both values stay at their default of 0, the
        // image takes no space in the layout.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageWidth,
                imageHeight);

        txtView = new TextView(getContext());
        txtView.setSingleLine();
        txtView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Unknown styles fall through to the default branch and lay out like mix_left_image.
        switch (style) {
            case "mix_left_image":
            default:
                mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
                imgParams.gravity = Gravity.CENTER_VERTICAL;
                imgParams.setMargins(imgLeftMargin, imgTopMargin, imgRightMargin, imgBottomMargin);
                mContentLayout.addView(imgView, imgParams);

                txtParams.gravity = Gravity.CENTER_VERTICAL;
                // The gap goes on whichever child comes second: here it is the text's left margin.
                // For mix_right_image it is added to the image's left margin (imgLeftMargin 4 plus
                // gap 8 gives 12), and for the vertical styles it is added to the second child's
                // top margin.
                txtParams.leftMargin = mGap;
                mContentLayout.addView(txtView, txtParams);
                break;
            case "mix_right_image":
                mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
                txtParams.gravity = Gravity.CENTER_VERTICAL;
                mContentLayout.addView(txtView, txtParams);

                imgParams.gravity = Gravity.CENTER_VERTICAL;
                imgParams.setMargins(imgLeftMargin + mGap, imgTopMargin, imgRightMargin,
                        imgBottomMargin);
                mContentLayout.addView(imgView, imgParams);
                break;
            case "mix_top_image":
                mContentLayout.setOrientation(LinearLayout.VERTICAL);
                imgParams.gravity = Gravity.CENTER_HORIZONTAL;
                imgParams.setMargins(imgLeftMargin, imgTopMargin, imgRightMargin, imgBottomMargin);
                mContentLayout.addView(imgView, imgParams);

                txtParams.gravity = Gravity.CENTER_HORIZONTAL;
                txtParams.topMargin = mGap;
                mContentLayout.addView(txtView, txtParams);
                break;
            case "mix_bottom_image":
                mContentLayout.setOrientation(LinearLayout.VERTICAL);
                txtParams.gravity = Gravity.CENTER_HORIZONTAL;
                mContentLayout.addView(txtView, txtParams);

                imgParams.gravity = Gravity.CENTER_HORIZONTAL;
                imgParams.setMargins(imgLeftMargin, imgTopMargin + mGap,
                        imgRightMargin, imgBottomMargin);
                mContentLayout.addView(imgView, imgParams);
                break;
        }
        // Same fallback as ImagePagerTitleView: an empty normal URL shows a debug-only
        // placeholder, and release builds leave the image empty.
        if (!TextUtils.isEmpty(imageUrlNor)) {
            DDImageLoader.loadImageDrawableList(getContext(), imageUrlNor, imageUrlPre,
                    imgView);
        } else if (DDBuildConfig.DEBUG) {
            imgView.setImageResource(R.drawable.dd_comment_praise_check);
        }

        txtView.setText(mText);
        // setTextSize with an int uses sp units, and the tab starts in its deselected look with
        // mNormalColor.
        txtView.setTextSize(titleSize);
        txtView.setTextColor(mNormalColor);
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrlNor, String imageUrlPre) {
        this.imageUrlNor = imageUrlNor;
        this.imageUrlPre = imageUrlPre;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The color always changes on selection, but the size grows only when enlargement is
        // enabled, e.g. titleSize 14 and titleLargeSize 18 give 18 only after
        // setTitleEnlarge(true).
        txtView.setTextSize(isTitleLarged ? titleLargeSize : titleSize);
        txtView.setTextColor(mSelectedColor);

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        txtView.setTextSize(titleSize);
        txtView.setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        // As in ImagePagerTitleView, left and right are offset into the parent's coordinates while
        // top and bottom stay relative to this view.
        return getLeft() + mContentLayout.getLeft();
    }

    @Override
    public int getContentTop() {
        return mContentLayout.getTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + mContentLayout.getRight();
    }

    @Override
    public int getContentBottom() {
        return mContentLayout.getBottom();
    }

    /**
     * Read only by prepare(), so a change made after it has no effect; the same holds for the
     * image size, margin, URL, text and style setters.
     */
    public void setGap(int gap) {
        mGap = gap;
    }

    public void setImageMargins(int imgLeftMargin, int imgTopMargin, int imgRightMargin, int
            imgBottomMargin) {
        this.imgLeftMargin = imgLeftMargin;
        this.imgTopMargin = imgTopMargin;
        this.imgRightMargin = imgRightMargin;
        this.imgBottomMargin = imgBottomMargin;
    }

    public void setTitleLargeSize(int titleLargeSize) {
        this.titleLargeSize = titleLargeSize;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setTitleEnlarge(boolean isTitleLarged) {
        this.isTitleLarged = isTitleLarged;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
