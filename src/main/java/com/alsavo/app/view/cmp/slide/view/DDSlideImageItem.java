/*
 * Displays one slide as a DDImageView that fills its frame and is center-cropped. The view is
 * shaped with the style's index picture radius, and an optional per-side border, optional mask and
 * click event come from the slider style. initView builds the view once from the constructor, and
 * getView rebuilds it only if it is null. setData reloads the picture only when isNeedUpdate
 * accepts the new data. The URL comes from the item model's cover.
 */
package com.alsavo.app.view.cmp.slide.view;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavo.app.view.cmp.slide.style.DDCmpSliderStyle;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.cmp.event.DDBaseItemViewEvent;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

public class DDSlideImageItem extends DDBaseItemViewEvent {
    private DDImageView imageView;
    /**
     * The same object as viewConfig, kept with its concrete type so slider fields are read without
     * casts.
     */
    private DDCmpSliderStyle mCmpSliderStyle;

    public DDSlideImageItem(DDViewContext context, DDViewGroup parent, DDCmpSliderStyle viewConfig) {
        super(context, parent, viewConfig);
        mCmpSliderStyle = viewConfig;
        initView();
    }

    /**
     * The last bean shown; starts null and is replaced only when isNeedUpdate approves new data.
     */
    private DDComponentBean componentBean;

    @Override
    public void setData(int position, Object data) {
        // The base setData runs first, and the inherited itemModel is read only afterwards.
        super.setData(position, data);
        if (isNeedUpdate(componentBean, data)) {// 是否需要重新加载展示
            componentBean = (DDComponentBean) data;
            // Stays empty when the cover is null or is neither a DDImage nor a String, and the
            // loader is still called with it.
            String imageUrl = "";
            Object image = itemModel.getCover();
            if (image != null) {
                if (image instanceof DDImage) {
                    imageUrl = ((DDImage) image).getImageUrl(0, 0);
                } else if (image instanceof String) {
                    imageUrl = (String) image;
                }
            }
            DDImageLoader.loadImage(getContext(), imageUrl, imageView);
        }
    }

    private void initView() {

        // The radius is read before the view exists, then applied after the shape mode is set.
        float indexPicRadius = mCmpSliderStyle.getIndexPicRadius();

        imageView = new DDImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cropping to padding keeps the drawn image inside the view's padding.
        imageView.setCropToPadding(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        imageView.setShapeMode(1);
        imageView.setRadius(indexPicRadius);
        DDBorder indexpicBorder = mCmpSliderStyle.getIndexpicBorder();
        // A null border or one with enabled false leaves the image without strokes.
        if (indexpicBorder != null) {
            DDLog.e("DDSlideImageItem", "isIndexPicEnabled : " + indexpicBorder.enabled);
            if (indexpicBorder.enabled) {
                // The left width comes from getWidth while the other sides use their own getters;
                // each float width is cast down, so 1.8 becomes 1.
                int mIndexPicLeftStrokeWidth = (int) indexpicBorder.getWidth();
                int mIndexPicTopStrokeWidth = (int) indexpicBorder.getTopWidth();
                int mIndexPicRightStrokeWidth = (int) indexpicBorder.getRightWidth();
                int mIndexPicBottomStrokeWidth = (int) indexpicBorder.getBottomWidth();
                int mIndexPicLeftStrokeColor = indexpicBorder.getLeftIntColor();
                int mIndexPicTopStrokeColor = indexpicBorder.getTopIntColor();
                int mIndexPicRightStrokeColor = indexpicBorder.getRightIntColor();
                int mIndexPicBottomStrokeColor = indexpicBorder.getBottomIntColor();
                imageView.setStrokeWidth(mIndexPicLeftStrokeWidth, mIndexPicTopStrokeWidth, mIndexPicRightStrokeWidth, mIndexPicBottomStrokeWidth);
                imageView.setStrokeColor(mIndexPicLeftStrokeColor, mIndexPicTopStrokeColor, mIndexPicRightStrokeColor, mIndexPicBottomStrokeColor);
            }
        }

        // The mask colour is applied only when isIndexPicMask is set.
        if (mCmpSliderStyle.isIndexPicMask) {
            imageView.setMaskBackGround(mCmpSliderStyle.indexPicMaskColor);
        }

        setIndexPicEvent(imageView);
        // The returned flag decides the fallback: when it is false, the item's general event is
        // attached to the image instead.
        boolean isIndexEvent = setIndexPicEvent(imageView);
        if (!isIndexEvent) {
            setItemEvent(imageView);
        }
    }

    @Override
    public DDImageView getView() {
        // The constructor already calls initView, so this rebuild runs only if imageView is
        // somehow null, and it reapplies the full style.
        if (imageView == null) {
            initView();
        }
        return imageView;
    }
}
