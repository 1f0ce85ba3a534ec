/*
 * Builds an image view for a layout component and fills it from three sources. When the view is
 * created, Glide requests a default picture and a placeholder. Later, a bound URL goes through
 * SizedUrlImageLoader, and Glide then fetches the address it reports. Every request uses the same
 * chain of disk caching, centre-crop, optional rounded corners and optional blur. The style's
 * width and height types decide whether each side of the view takes a layout value or the loaded
 * drawable's intrinsic size plus padding. The callbacks share urlImageShown and loadGeneration so
 * that late default or placeholder results cannot replace a shown URL image, and only the newest
 * loadImageUrl call builds a request. For binding, handleBindValueByType converts the raw value,
 * isFinalDataNotEmpty accepts only non-empty strings, and updateView passes that string to
 * loadImageUrl.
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
import com.alsavo.base.image.SizedUrlImageLoader;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.view.DDImageViewStyle;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import java.util.ArrayList;
import java.util.List;

public class DDImageViewComponent extends DDBaseViewComponent {
    /**
     * Set by getInitializeView. The loaders and getImageStyleSize dereference it and imageView, so
     * they need getInitializeView to have run first.
     */
    private DDImageViewStyle imageStyle;
    private DDImageView imageView;
    /**
     * Grows by one on every loadImageUrl call. Each sized-URL callback keeps its own copy to
     * compare against it.
     */
    private int loadGeneration;
    /**
     * Target of the latest request built by loadImageUrl, kept so the next call can cancel it with
     * Glide.clear. It is null before the first sized URL arrives and right after clearing.
     */
    private SimpleTarget<GlideDrawable> urlTarget;
    /**
     * Becomes true once a loadImageUrl result has been drawn. The default-picture and placeholder
     * targets check it and drop their result. Nothing in this class sets it back to false.
     */
    private boolean urlImageShown;

    public DDImageViewComponent(DDViewContext viewContext, DDViewGroup parentView, DDImageViewStyle viewConfig) {
        super(viewContext, parentView, viewConfig);
    }

    @Override
    public View getInitializeView(final DDComponentStyleBase viewConfig) {
        // The cast assumes the config is a DDImageViewStyle; any other subtype throws
        // ClassCastException here.
        imageStyle = (DDImageViewStyle) viewConfig;
        imageView = new DDImageView(mContext);
        // Lets the view adjust its bounds to keep the drawable's aspect ratio. The local-image
        // component does not turn this on.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleMode(imageStyle.content_mode);
        if (imageStyle.isIndexPicMask) {
            imageView.setMaskBackGround(imageStyle.indexPicMaskColor);
        }
        // Clips the drawable to the padded area, which matches the size calculation in the
        // callbacks that adds padding around the drawable's intrinsic size.
        imageView.setCropToPadding(true);
        // The default-picture request is skipped when the style has no default picture or it
        // yields no model.
        if (imageStyle.defaultPic != null) {
            Object model = imageStyle.defaultPic.getDrawableModel();
            if (model != null) {
                // DiskCacheStrategy.ALL caches both the source data and the transformed result, so
                // repeat loads of the same model with the same transforms can come from disk.
                DrawableRequestBuilder builder = Glide.with(mContext)
                                                      .load(model)
                                                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                      .centerCrop();

                // Rounded corners are added before blur, so when both are enabled they are passed
                // to bitmapTransform in that order.
                List<Transformation> transformations = new ArrayList<>();
                DDCorner corner = imageStyle.getCorner();
                if (corner != null && corner.enabled) {
                    RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(mContext);
                    roundedCorners.setCornerRadius(corner.getCorner());
                    transformations.add(roundedCorners);
                }
                // Blur is added only when enabled and the radius is non-zero. The float radius is
                // truncated to int, so a radius of 0.5 passes the check but reaches
                // BlurTransformation as 0.
                if (imageStyle.blurEnabled && imageStyle.blurRadius != 0) {
                    Transformation<Bitmap> blurTransformation = new BlurTransformation(mContext, (int) imageStyle
                            .blurRadius);
                    transformations.add(blurTransformation);
                }
                // With an empty list, bitmapTransform is not called at all.
                if (transformations.size() > 0) {
                    builder.bitmapTransform(transformations.toArray(new Transformation[transformations.size()]));
                }
                builder.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // A URL image already on screen takes priority over this result.
                        if (urlImageShown) {
                            return;
                        }
                        int[] size = getImageStyleSize();
                        int width = glideDrawable.getIntrinsicWidth() + imageView.getPaddingLeft() + imageView
                                .getPaddingRight();
                        int height = glideDrawable.getIntrinsicHeight() + imageView.getPaddingTop() + imageView
                                .getPaddingBottom();
                        // A style side other than WRAP_CONTENT is used as it is, whether it is a
                        // fixed size, 0 for weight, or MATCH_PARENT. Only a wrapped side takes the
                        // drawable size plus padding. For example, a 200x100 drawable with 8 px
                        // padding on every side, width_type exactly with width 300, and an empty
                        // height_type gives setSize(300, 116).
                        imageView.setSize(size[0] != LayoutParams.WRAP_CONTENT ? size[0] : width, size[1] !=
                                LayoutParams.WRAP_CONTENT ? size[1] : height);
                        imageView.setImageDrawable(glideDrawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Only SimpleTarget's own failure handling runs. Nothing is drawn, so the
                        // view keeps whatever it already shows.
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        }

        // The placeholder request is built exactly like the default picture and starts right after
        // it. Both run at the same time, so whichever finishes last is shown, unless a URL image
        // has already appeared.
        if (imageStyle.placeholder != null) {
            Object model = imageStyle.placeholder.getDrawableModel();
            if (model != null) {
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
                builder.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (urlImageShown) {
                            return;
                        }
                        int[] size = getImageStyleSize();
                        int width = glideDrawable.getIntrinsicWidth() + imageView.getPaddingLeft() + imageView
                                .getPaddingRight();
                        int height = glideDrawable.getIntrinsicHeight() + imageView.getPaddingTop() + imageView
                                .getPaddingBottom();
                        imageView.setSize(size[0] != LayoutParams.WRAP_CONTENT ? size[0] : width, size[1] !=
                                LayoutParams.WRAP_CONTENT ? size[1] : height);
                        imageView.setImageDrawable(glideDrawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        }

        // Returned before any request completes. The image and the final size arrive later through
        // the callbacks.
        return imageView;
    }

    /**
     * Maps width_type and height_type to layout values. An empty value or wrap_content gives
     * WRAP_CONTENT, exactly gives the style's width or height, weight gives 0, and match_parent
     * gives MATCH_PARENT. An unrecognised type matches no branch and keeps the WRAP_CONTENT
     * default. The result is a new array with the width first and the height second.
     */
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

    public void loadImageUrl(String picUrl) {
        // The Glide request is built only after the loader reports the URL to fetch. Each call
        // clears the previous target, and a URL reported for an earlier call is dropped.
        final int generation = ++loadGeneration;
        // Cancelling the previous target stops its drawable from arriving after a newer request
        // has started.
        if (urlTarget != null) {
            Glide.clear(urlTarget);
            urlTarget = null;
        }
        SizedUrlImageLoader.loadImageFromSizedUrl(new SizedUrlImageLoader.OnSizedUrlReadyCallback(imageView, picUrl) {
            @Override
            public void onSizedUrlReady(String sizedUrl) {
                if (generation != loadGeneration) {
                    return;
                }
                DrawableRequestBuilder<String> builder = Glide.with(mContext)
                                                              .load(sizedUrl)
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
                // The target returned by into is stored so the next loadImageUrl call can clear
                // it.
                urlTarget = builder.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        int[] size = getImageStyleSize();
                        int width = glideDrawable.getIntrinsicWidth() + imageView.getPaddingLeft() + imageView
                                .getPaddingRight();
                        int height = glideDrawable.getIntrinsicHeight() + imageView.getPaddingTop() + imageView
                                .getPaddingBottom();
                        imageView.setSize(size[0] != LayoutParams.WRAP_CONTENT ? size[0] : width, size[1] !=
                                LayoutParams.WRAP_CONTENT ? size[1] : height);
                        imageView.setImageDrawable(glideDrawable);
                        // The flag is set only after the drawable is in the view, so a failed URL
                        // load still leaves the default and placeholder results free to show.
                        urlImageShown = true;
                    }
                });
            }
        });
    }

    /**
     * Loads a URL at a caller-chosen width and derives the height from the picture's aspect ratio.
     * It does not use loadGeneration, urlTarget or urlImageShown, so nothing cancels overlapping
     * calls and its result does not block the default or placeholder callbacks.
     */
    public void loadImageUrlSpecifyWidth(String picUrl, final int picWidth) {
        SizedUrlImageLoader.loadImageFromSizedUrl(new SizedUrlImageLoader.OnSizedUrlReadyCallback(imageView, picUrl) {
            @Override
            public void onSizedUrlReady(String sizedUrl) {
                DrawableRequestBuilder<String> builder = Glide.with(mContext)
                                                              .load(sizedUrl)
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
                        int picwidth = glideDrawable.getIntrinsicWidth() + imageView.getPaddingLeft() + imageView
                                .getPaddingRight();
                        int picheight = glideDrawable.getIntrinsicHeight() + imageView.getPaddingTop() + imageView
                                .getPaddingBottom();
                        // keep the picture's aspect ratio at the requested width
                        if (picwidth != 0) {
                            // Integer arithmetic, truncated. With picWidth 300 and a 200x150
                            // drawable with no padding, the height is 300*150/200 = 225. With 8 px
                            // padding the ratio uses 216x166 instead, giving 49800/216 = 230.
                            imageView.setSize(picWidth, picWidth * picheight / picwidth);
                        }
                        // When the measured width is zero, the drawable is still set, but the view
                        // keeps its earlier size.
                        imageView.setImageDrawable(glideDrawable);
                    }
                });
            }
        });
    }

    /**
     * Loads a URL decoded for a fixed size, without calling setSize, so the view's layout size
     * stays as it was.
     */
    public void loadImageUrlSpecifySize(String picUrl, final int picWidth, final int picHeight) {
        SizedUrlImageLoader.loadImageFromSizedUrl(new SizedUrlImageLoader.OnSizedUrlReadyCallback(imageView, picUrl) {
            @Override
            public void onSizedUrlReady(String sizedUrl) {
                DrawableRequestBuilder<String> builder = Glide.with(mContext)
                                                              .load(sizedUrl)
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
                // Passing the size to SimpleTarget makes Glide load the image for picWidth by
                // picHeight, instead of the original size that the no-argument target requests.
                builder.into(new SimpleTarget<GlideDrawable>(picWidth, picHeight) {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(glideDrawable);
                    }
                });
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
        // Returns false only when the style's view type is static_image_view; every other type
        // reports that it needs updates.
        return !TextUtils.equals(imageStyle.view, "static_image_view");
    }

    @Override
    protected Object handleBindValueByType(String bindValue) {
        // The conversion depends on the binding data type configured on the component's style.
        return DDComponentDataHelper.getImageViewData(mViewConfig.getBindingDataType(), bindValue);
    }

    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // Only a non-empty String passes. Null, other types and empty strings are all rejected.
        return finalData != null && finalData instanceof String && !TextUtils.isEmpty(finalData.toString());
    }

    @Override
    protected void updateView(Object finalData) {
        // Calls toString on finalData, so finalData must not be null here.
        loadImageUrl(finalData.toString());
    }
}
