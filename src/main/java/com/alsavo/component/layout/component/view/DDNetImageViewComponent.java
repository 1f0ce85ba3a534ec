/*
 * Shows one network image whose size follows the style, with an optional placeholder drawable,
 * rounded corners and blur. getInitializeView stores the style, builds the DDImageView and starts
 * the placeholder load. Later, updateView picks one of two paths. A non-empty string goes through
 * loadImageUrl, and any other value reloads the placeholder. Both paths share the same Glide
 * chain: disk caching, center crop, then corner and blur transformations. Both also share
 * loadGeneration and shownGeneration, so a late result cannot cover a newer one.
 */
package com.alsavo.component.layout.component.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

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

/**
 * 网络图片控件 : 1.数据绑定到控件 2.控件显示数据、数据更新显示
 * 
 */
public class DDNetImageViewComponent extends DDBaseViewComponent {
    private DDImageViewStyle imageStyle;
    private DDImageView imageView;
    /**
     * Every load takes the next number; a result older than the one shown is dropped, so an
     * earlier request that finishes last does not replace a later image.
     */
    private int loadGeneration;
    /**
     * Generation of the drawable now on screen; it starts at 0, so the first result with
     * generation 1 or higher is always accepted.
     */
    private int shownGeneration;
    
    public DDNetImageViewComponent(DDViewContext context, DDViewGroup root, DDImageViewStyle viewConfig) {
        super(context, root, viewConfig);
    }
    
    
    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        // The style must be stored before loadPlaceHolder runs, because that method reads
        // imageStyle for the placeholder, corners, blur and size types.
        this.imageStyle = (DDImageViewStyle) viewConfig;
        imageView = new DDImageView(mContext);
        imageView.setScaleMode(imageStyle.content_mode);
        // The mask colour is applied only when isIndexPicMask is set; otherwise the view keeps no
        // mask.
        if(imageStyle.isIndexPicMask){//首页海报蒙版
            imageView.setMaskBackGround(imageStyle.indexPicMaskColor);
        }
        imageView.setCropToPadding(true);
        
        loadPlaceHolder();
        return imageView;
    }
    
    private void loadPlaceHolder() {
        // Nothing is requested when there is no placeholder or it yields no model, and
        // loadGeneration is then left unchanged, so the view keeps whatever it shows.
        if (imageStyle.placeholder != null) {
            Object model = imageStyle.placeholder.getDrawableModel();
            if (model != null) {
                final int generation = ++loadGeneration;
                DrawableRequestBuilder builder = Glide.with(mContext).load(model)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop();
                
                // Transformations are collected in order, rounded corners first and blur second,
                // and passed to bitmapTransform together so both apply to the same bitmap.
                List<Transformation> transformations = new ArrayList<>();

              //针对image的圆角
                DDCorner corner = imageStyle.getCorner();
                if(corner!=null&&corner.enabled){
                    RoundedCornersTransformation roundedCornersTransformationformation = new RoundedCornersTransformation(mContext);
                    roundedCornersTransformationformation.setCornerRadius(corner.getCorner());
                    transformations.add(roundedCornersTransformationformation);
                }

                // A blur that is enabled but has radius 0 is skipped; the radius is cast to int
                // before use.
                if(imageStyle.blurEnabled&&imageStyle.blurRadius!=0){
                    Transformation<Bitmap> blurTransformation = new BlurTransformation(mContext,((int) imageStyle.blurRadius));
                    transformations.add(blurTransformation);
                }
                if (transformations.size()>0){
                    builder.bitmapTransform(transformations.toArray(new Transformation[transformations.size()]));
                }

                builder.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // An equal generation is still accepted, so a repeated delivery for the
                        // same request redraws rather than being dropped.
                        if (generation < shownGeneration) {
                            return;
                        }
                        shownGeneration = generation;
                        int[] size = getImageStyleSize();
                        int w = glideDrawable.getIntrinsicWidth()+imageView.getPaddingLeft()+imageView.getPaddingRight();
                        int h = glideDrawable.getIntrinsicHeight()+imageView.getPaddingTop()+imageView.getPaddingBottom();
                        // Only the wrap_content value (-2) is replaced by the drawable's intrinsic
                        // size plus padding; for example, width "exactly" 300 and height
                        // wrap_content with a 200x100 image and 8 padding on each side give
                        // setSize(300, 116).
                        imageView.setSize(size[0] != -2 ? size[0] : w, size[1] != -2 ? size[1] : h);
                        imageView.setImageDrawable(glideDrawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed placeholder load only defers to the default handling; the
                        // current image and shownGeneration stay as they were.
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        }
    }
    
    private int[] getImageStyleSize() {
        // Each entry starts as -2, so an empty or unrecognised type string leaves that axis as
        // wrap_content; "match_parent" gives -1, "weight" gives 0 and "exactly" gives the style's
        // fixed dimension.
        int[] size = new int[]{-2, -2};
        if (TextUtils.isEmpty(imageStyle.width_type)){
            size[0] = -2;
        }else {
            if (imageStyle.width_type.equals("wrap_content")){
                size[0] = -2;
            }else if (imageStyle.width_type.equals("exactly")){
                size[0] = imageStyle.getWidth();
            }else if (imageStyle.width_type.equals("weight")){
                size[0] = 0;
            }else if (imageStyle.width_type.equals("match_parent")){
                size[0] = -1;
            }
        }
        if (TextUtils.isEmpty(imageStyle.height_type)){
            size[1] = -2;
        }else {
            if (imageStyle.height_type.equals("wrap_content")){
                size[1] = -2;
            }else if (imageStyle.height_type.equals("exactly")){
                size[1] = imageStyle.getHeight();
            }else if (imageStyle.height_type.equals("weight")){
                size[1] = 0;
            }else if (imageStyle.height_type.equals("match_parent")){
                size[1] = -1;
            }
        }
        return size;
    }
    
    /**
     * 刷新动态外链图片
     * 
     * @param picUrl
     */
    public void loadImageUrl(String picUrl) {
        // The generation is taken before the sized URL is resolved. A later call that resolves
        // faster therefore still outranks this one, and this request's image is dropped when it
        // arrives afterwards.
        final int generation = ++loadGeneration;
        SizedUrlImageLoader.loadImageFromSizedUrl(new SizedUrlImageLoader.OnSizedUrlReadyCallback(imageView, picUrl) {
            @Override
            public void onSizedUrlReady(String sizedUrl) {
                // The sized URL returned by SizedUrlImageLoader is loaded, not picUrl itself, with
                // the same caching, crop and transformation chain as the placeholder.
                DrawableRequestBuilder<String> builder = Glide.with(mContext).load(sizedUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop();

                List<Transformation> transformations = new ArrayList<>();

                //针对image的圆角
                DDCorner corner = imageStyle.getCorner();
                if(corner!=null&&corner.enabled){
                    RoundedCornersTransformation roundedCornersTransformationformation = new RoundedCornersTransformation(mContext);
                    roundedCornersTransformationformation.setCornerRadius(corner.getCorner());
                    transformations.add(roundedCornersTransformationformation);
                }

                if(imageStyle.blurEnabled&&imageStyle.blurRadius!=0){
                    Transformation<Bitmap> blurTransformation = new BlurTransformation(mContext,((int) imageStyle.blurRadius));
                    transformations.add(blurTransformation);
                }
                if (transformations.size() > 0) {
                    builder.bitmapTransform(transformations.toArray(new Transformation[transformations.size()]));
                }
                builder.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (generation < shownGeneration) {
                            return;
                        }
                        shownGeneration = generation;
                        int[] size = getImageStyleSize();
                        int w = glideDrawable.getIntrinsicWidth()+imageView.getPaddingLeft()+imageView.getPaddingRight();
                        int h = glideDrawable.getIntrinsicHeight()+imageView.getPaddingTop()+imageView.getPaddingBottom();
                        imageView.setSize(size[0] != -2 ? size[0] : w, size[1] != -2 ? size[1] : h);
                        imageView.setImageDrawable(glideDrawable);
                    }
                });
            }
        });
    }
    
    
    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // Returns null, so this component provides no divider of its own.
        return null;
    }
    
    
    @Override
    protected Object handleBindValueByType(String bindValue) {
        // Turns the raw bind value into the image data according to the style's binding data type,
        // via DDComponentDataHelper.
        return DDComponentDataHelper.getImageViewData(mViewConfig.getBindingDataType(), bindValue);
    }
    
    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // True for a non-empty string, and also true with no URL when a placeholder model exists,
        // so the placeholder can be shown in place of missing data.
        return (finalData != null && finalData instanceof String && !TextUtils.isEmpty(finalData.toString()))
                || (imageStyle.placeholder != null && imageStyle.placeholder.getDrawableModel() != null);
    }
    
    @Override
    protected void updateView(Object finalData) {
        // A non-empty string starts a URL load; anything else, including null, falls back to the
        // placeholder.
        if (finalData instanceof String && !TextUtils.isEmpty(finalData.toString()))
            loadImageUrl(finalData.toString());
        else {
            loadPlaceHolder();
        }
    }
}
