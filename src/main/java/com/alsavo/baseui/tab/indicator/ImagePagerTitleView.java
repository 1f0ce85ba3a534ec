/*
 * Tab title view that shows only an image, centered in a FrameLayout, and reports the image's
 * bounds so an indicator can size itself to the content. The selection and scroll callbacks change
 * nothing here; both image URLs are handed to the image loader together.
 */
package com.alsavo.baseui.tab.indicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavo.base.DDBuildConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;

public class ImagePagerTitleView extends FrameLayout implements IMeasurableTitleView {
    private ImageView imageTitle;

    private int imageWidth;
    private int imageHeight;
    private String imgNormal;
    private String imgSelected;

    private final int BORDER_PADDING = 0;

    public ImagePagerTitleView(Context context, int imageWidth, int imageHeight) {
        super(context, null);
        imageTitle = new ImageView(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        imageTitle.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        // A fixed size is applied only when both dimensions are positive; otherwise the image
        // wraps its content, which is what the one-argument constructor's -1 values produce.
        if (imageWidth > 0 && imageHeight > 0) {
            params.width = imageWidth;
            params.height = imageHeight;
        }
        addView(imageTitle, params);
    }

    public ImagePagerTitleView(Context context) {
        this(context, -1, -1);
    }

    public void setImageMargins(int imgLeftMargin, int imgTopMargin, int imgRightMargin, int
            imgBottomMargin) {
        // The cast holds because the image was added with FrameLayout.LayoutParams in the
        // constructor; setLayoutParams is needed so the new margins trigger a relayout.
        LayoutParams lp = (LayoutParams) imageTitle.getLayoutParams();
        lp.setMargins(imgLeftMargin, imgTopMargin, imgRightMargin, imgBottomMargin);
        imageTitle.setLayoutParams(lp);
    }

    public void setImageUrl(String imageUrlNor, String imageUrlPre) {
        if (!TextUtils.isEmpty(imageUrlNor)) {
            DDImageLoader.loadImageDrawableList(getContext(), imageUrlNor, imageUrlPre,
                    imageTitle);
        } else if (DDBuildConfig.DEBUG) {
            imageTitle.setImageResource(R.drawable.dd_comment_praise_check);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        // Left and right are shifted by this view's own left so they are in the parent's
        // coordinates, e.g. a tab at 100 with the image at 10 gives 110; top and bottom stay
        // relative to this view.
        return getLeft() + imageTitle.getLeft();
    }

    @Override
    public int getContentTop() {
        return imageTitle.getTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + imageTitle.getRight();
    }

    @Override
    public int getContentBottom() {
        return imageTitle.getBottom();
    }
}
