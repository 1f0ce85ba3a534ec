/*
 * Shows a timeline's node icon as an image view, taking its size, margins and corner radius from a
 * DDStyleConfigListUiTimeLine. setIndicatorModel stores the config and the icon size that setIcon
 * later reads, so the icon should be set after the model. Without a model, iconSize stays 0 and a
 * non-preview load gets an empty address. Layout params are applied only when the view already has
 * a RelativeLayout or LinearLayout parent.
 */
package com.alsavo.listui.widget.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.image.CropCircleTransformation;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.listui.style.DDStyleConfigListUiTimeLine;

import java.io.File;

public class TimeLineIndicator extends ImageView {
    private static final String TAG = "TimeLineIndicator";
    private DDStyleConfigListUiTimeLine timeLineConfig;
    private int leftPadding = 0;
    private int topPadding = 0;
    private int rightPadding = 0;
    private int bottomPadding = 0;
    /**
     * Pixel edge of the square icon. It stays 0 until a config is set, and at 0 setIcon requests
     * an empty address.
     */
    private int iconSize;

    public TimeLineIndicator(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public TimeLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setIndicatorModel(DDStyleConfigListUiTimeLine timeLineConfig) {
        this.timeLineConfig = timeLineConfig;
        if (timeLineConfig != null) {
            DDMargins iconPadding = timeLineConfig.getIconPadding();
            // Without a padding object the previous margin values stay, starting from 0.
            if (iconPadding != null) {
                leftPadding = iconPadding.getLeft();
                topPadding = iconPadding.getTop();
                rightPadding = iconPadding.getRight();
                bottomPadding = iconPadding.getBottom();
            }
            iconSize = timeLineConfig.getIconSize();
            // Params must match the parent's type. With no parent, or a parent of another kind,
            // size and margins are stored but nothing is applied, so callers attach the view
            // first.
            if (getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
                lp.leftMargin = leftPadding;
                lp.topMargin = topPadding;
                lp.rightMargin = rightPadding;
                lp.bottomMargin = bottomPadding;
                setLayoutParams(lp);
            } else if (getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize,
                        iconSize);
                lp.leftMargin = leftPadding;
                lp.topMargin = topPadding;
                lp.rightMargin = rightPadding;
                lp.bottomMargin = bottomPadding;
                setLayoutParams(lp);
            }
        }
    }

    public void setIcon(String iconUrl) {
        // In preview the icon is read from a local resource file and cropped to a circle, ignoring
        // the configured radius. A missing file loads nothing.
        if (DDApplication.isPreview()) {
            File imgFile = DDApplication.getPreResFile(iconUrl, DDConfig.getGUID());
            if (imgFile.exists()) {
                DDImageLoader.loadFile(getContext(), "", this, imgFile, new CropCircleTransformation(getContext()));
            }
        } else {
            if (!TextUtils.isEmpty(iconUrl)) {
                Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(getContext(),
                        timeLineConfig == null ? 0 : timeLineConfig.getIconRadius());
                // The icon string holds JSON for a DDImage. If it parses to null, or iconSize is
                // 0, an empty string is passed as the address. For example, iconSize 48 requests
                // getImageUrl(48, 48).
                DDImage image = DDJsonUtils.parseBean(iconUrl, DDImage.class);
                DDImageLoader.loadImage(getContext(), iconSize != 0 && image != null ? image.getImageUrl(iconSize, iconSize) : "", this,
                        new DDImageConfig(R.drawable.pictures_no, R.drawable.pictures_no), transform);
            }
        }
    }

}
