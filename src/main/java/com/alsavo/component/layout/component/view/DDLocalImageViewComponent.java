/*
 * Builds an image view for a layout component from a local default picture, and on request from a
 * URL handed straight to Glide. Both requests use disk caching, centre-crop, optional rounded
 * corners and optional blur. They size the view from the style's width and height types, falling
 * back to the drawable's intrinsic size plus padding on wrapped sides. The default picture is
 * decoded at the style size when both sides are exact, and the component reports that its view
 * never needs data updates.
 */
package com.alsavo.component.layout.component.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsavo.base.image.BlurTransformation;
import com.alsavo.base.image.RoundedCornersTransformation;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.style.view.DDImageViewStyle;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载本地图片
 */
public class DDLocalImageViewComponent extends DDBaseViewComponent {
    /**
     * Set by getInitializeView. loadImageUrl and getImageStyleSize read it and imageView, so they
     * need getInitializeView to have run first.
     */
    private DDImageViewStyle imageStyle;
    private DDImageView imageView;

    public DDLocalImageViewComponent(DDViewContext viewContext, DDViewGroup parentView, DDImageViewStyle viewConfig) {
        super(viewContext, parentView, viewConfig);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        imageStyle = (DDImageViewStyle) viewConfig;
        imageView = new DDImageView(mContext);
        // Unlike the URL component, this one does not turn on adjustViewBounds.
        imageView.setScaleMode(imageStyle.content_mode);
        if (imageStyle.isIndexPicMask) {
            imageView.setMaskBackGround(imageStyle.indexPicMaskColor);
        }
        imageView.setCropToPadding(true);
        // Only the default picture is requested here; there is no placeholder request.
        if (imageStyle.defaultPic != null) {
            Object model = imageStyle.defaultPic.getDrawableModel();
            if (model != null) {
                // The size is read once, before the request starts. It is reused by the callback
                // and also decides the decode override.
                int[] size = getImageStyleSize();
                // MATCH_PARENT (-1), WRAP_CONTENT (-2) and weight (0) are all non-positive. So
                // exactly 120 by exactly 80 forces a 120x80 decode, while exactly 120 with a
                // wrapped height leaves the size to Glide.
                final int w = size[0];
                final int h = size[1];
                // only force the decode size when both dimensions are exact
                boolean override = w > 0 && h > 0;
                DrawableRequestBuilder builder = Glide.with(mContext)
                                                      .load(model)
                                                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                      .centerCrop();

                List<Transformation> transformations = new ArrayList<>();
                DDCorner corner = imageStyle.getCorner();
                if (corner != null && corner.enabled) {
                    RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(mContext);
                    roundedCorners.setCornerRadius(corner.getCorner());
                    transformations.add(roundedCorners);
                }
                if (imageStyle.blurEnabled && imageStyle.blurRadius != 0) {
                    Transformation<Bitmap> blurTransformation = new BlurTransformation(mContext, (int) imageStyle
                            .blurRadius);
                    transformations.add(blurTransformation);
                }
                if (transformations.size() > 0) {
                    builder.bitmapTransform(transformations.toArray(new Transformation[transformations.size()]));
                }

                // Without the override, Glide chooses the decode size from the no-argument
                // SimpleTarget.
                if (override) {
                    builder.override(w, h);
                }
                builder.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        int width = glideDrawable.getIntrinsicWidth() + imageView.getPaddingLeft() + imageView
                                .getPaddingRight();
                        int height = glideDrawable.getIntrinsicHeight() + imageView.getPaddingTop() + imageView
                                .getPaddingBottom();
                        // Debug logging only. The view size logged here is the one before setSize
                        // runs below.
                        DDLog.i("DEBUG_LOCAL_IMAGE", "view w = ", imageView.getWidth(), "  h = ", imageView.getHeight
                                ());
                        DDLog.i("DEBUG_LOCAL_IMAGE", "pic w = ", glideDrawable.getIntrinsicWidth(), "  h = ",
                                glideDrawable
                                        .getIntrinsicHeight());
                        // Same rule as the URL component: wrapped sides take the drawable size
                        // plus padding, and other sides keep the style value. For example, a 64x64
                        // drawable with 4 px padding and both types wrap_content gives 72x72.
                        imageView.setSize(size[0] != LayoutParams.WRAP_CONTENT ? size[0] : width, size[1] !=
                                LayoutParams.WRAP_CONTENT ? size[1] : height);
                        imageView.setImageDrawable(glideDrawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Only SimpleTarget's own failure handling runs, and nothing is drawn.
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        }
        return imageView;
    }

    private int[] getImageStyleSize() {
        int[] size = {LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT};
        if (TextUtils.isEmpty(imageStyle.width_type)) {
            size[0] = LayoutParams.WRAP_CONTENT;
        } else if (imageStyle.width_type.equals("wrap_content")) {
            size[0] = LayoutParams.WRAP_CONTENT;
        } else if (imageStyle.width_type.equals("exactly")) {
            size[0] = imageStyle.getWidth();
        } else if (imageStyle.width_type.equals("weight")) {
            size[0] = 0;// 填充
        } else if (imageStyle.width_type.equals("match_parent")) {
            size[0] = LayoutParams.MATCH_PARENT;
        }

        if (TextUtils.isEmpty(imageStyle.height_type)) {
            size[1] = LayoutParams.WRAP_CONTENT;
        } else if (imageStyle.height_type.equals("wrap_content")) {
            size[1] = LayoutParams.WRAP_CONTENT;
        } else if (imageStyle.height_type.equals("exactly")) {
            size[1] = imageStyle.getHeight();
        } else if (imageStyle.height_type.equals("weight")) {
            size[1] = 0;// 填充
        } else if (imageStyle.height_type.equals("match_parent")) {
            size[1] = LayoutParams.MATCH_PARENT;
        }
        return size;
    }

    /**
     * Loads picUrl directly, with no sized-URL lookup, cancellation or ordering between calls, so
     * when calls overlap, whichever result finishes last is shown.
     */
    public void loadImageUrl(String picUrl) {
        DrawableRequestBuilder<String> builder = Glide.with(mContext)
                                                      .load(picUrl)
                                                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                      .centerCrop();

        List<Transformation> transformations = new ArrayList<>();
        DDCorner corner = imageStyle.getCorner();
        if (corner != null && corner.enabled) {
            RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(mContext);
            roundedCorners.setCornerRadius(corner.getCorner());
            transformations.add(roundedCorners);
        }
        if (imageStyle.blurEnabled && imageStyle.blurRadius != 0) {
            Transformation<Bitmap> blurTransformation = new BlurTransformation(mContext, (int) imageStyle
                    .blurRadius);
            transformations.add(blurTransformation);
        }
        if (transformations.size() > 0) {
            builder.bitmapTransform(transformations.toArray(new Transformation[transformations.size()]));
        }
        builder.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable glideDrawable,
                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Here the size is read when the result arrives, not when the request starts.
                int[] size = getImageStyleSize();
                int width = glideDrawable.getIntrinsicWidth() + imageView.getPaddingLeft() + imageView
                        .getPaddingRight();
                int height = glideDrawable.getIntrinsicHeight() + imageView.getPaddingTop() + imageView
                        .getPaddingBottom();
                imageView.setSize(size[0] != LayoutParams.WRAP_CONTENT ? size[0] : width, size[1] !=
                        LayoutParams.WRAP_CONTENT ? size[1] : height);
                imageView.setImageDrawable(glideDrawable);
            }
        });
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // This component contributes no divider.
        return null;
    }

    @Override
    protected boolean isViewNeedUpdate() {
        // Always false, so this view is reported as never needing data updates.
        return false;
    }
}
