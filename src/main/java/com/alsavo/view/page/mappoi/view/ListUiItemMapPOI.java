/*
 * Builds the list item view whose content is captured as a map marker icon: a square background
 * image tinted by a color, with a centered cover image above it. Style values come from the
 * DDStyleConfigMapPOI it is given, with separate normal ("Nor") and checked ("Pre") sizes, images,
 * colors and vertical offsets, and setChecked switches between the two. setData keeps the cover
 * URL. loadImage fetches that URL with Glide and calls back once the bitmap is shown, so the
 * caller can snapshot the finished view.
 */
package com.alsavo.view.page.mappoi.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsavo.baseui.cmp.event.DDBaseItemViewEvent;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDFrameLayout;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.view.DDViewGroup;

public class ListUiItemMapPOI extends DDBaseItemViewEvent {
    @InjectByName
    private DDMarkerImage iv_indexpic;
    @InjectByName
    private DDFrameLayout frame_item_root;
    @InjectByName
    private ImageView item_marker_bg;
    @InjectByName
    private FrameLayout item_marker_layout;
    private DDStyleConfigMapPOI itemConfig;
    private String imgUrl;

    public ListUiItemMapPOI(DDViewContext context, DDViewGroup parent,
            DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        // The config must be a DDStyleConfigMapPOI or this cast throws; later styling reads
        // itemConfig directly.
        itemConfig = (DDStyleConfigMapPOI) viewConfig;
        setContentView(com.alsavo.view.page.mappoi.R.layout.dd_item_mappoi);
        Injection.init2(this, view); // 一行代码初始化view
        initCustomView();
    }

    private void initCustomView() {
        // Applied at construction so the view already has its normal background and icon size
        // before any snapshot is taken.
        showNormalStyle(); // 设置为非点击状态（主要为了显示背景）
        if (frame_item_root != null) {
            setItemEvent(frame_item_root);
        }
    }

    /**
     * Both callers pass the same value for width and height, so the background is square. The
     * color is applied as a color filter over the background drawable. item_marker_layout gets
     * LinearLayout params, so its parent is expected to be a LinearLayout.
     */
    private void initMarkerBg(int width, int height, DDImage bgImg,
            DDColor bgColor) {
        if (item_marker_layout == null || itemConfig == null) {
            return;
        }
        // 设置大小
        item_marker_layout.setLayoutParams(new LinearLayout.LayoutParams(width,
                height));
        // 设置居中
        initImageParams(item_marker_bg, width, height, 0);
        // 设置背景图片
        item_marker_bg.setImageDrawable(DDBackgroundUtil.getDrawable(bgImg));
        // 设置样式
        item_marker_bg.setColorFilter(bgColor.getColor());
    }

    /**
     * 设置图标的大小、圆角和竖直偏移
     *
     * @param iconWidth  图标宽
     * @param iconHeight 图标高
     * @param radius     圆角半径
     * @param yOffset    竖直偏移
     */
    private void initMarkerIcon(int iconWidth, int iconHeight, int radius, int yOffset) {
        // Both callers also pass the icon size as the radius, so with corners enabled a 40 px icon
        // gets a 40 px corner radius.
        if (iv_indexpic == null || itemConfig == null) {
            return;
        }
        // 设置图标大小
        initImageParams(iv_indexpic, iconWidth, iconHeight, yOffset);
        // 设置图片描边
        initIconStroke(iv_indexpic, radius, itemConfig.iconBorderColor, itemConfig.getIconBorderSize());
    }

    /**
     * Requires a FrameLayout parent, since the params are cast to FrameLayout ones. FrameLayout
     * centers the view, then adds topMargin and subtracts bottomMargin, so an offset of 10 lifts
     * the image by 10 px through bottomMargin. An offset of zero clears both margins, and a
     * negative value goes into topMargin.
     */
    private void initImageParams(ImageView imageView, int width, int height, int posYOffset) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // A zero in either size keeps the size from the layout file.
        if (width != 0 && height != 0) {
            lp.width = width;
            lp.height = height;
        }
        lp.gravity = Gravity.CENTER;
        if (posYOffset > 0) {
            lp.topMargin = 0;
            lp.bottomMargin = posYOffset;
        } else {
            lp.topMargin = posYOffset;
            lp.bottomMargin = 0;
        }
        imageView.setLayoutParams(lp);
    }

    /**
     * 初始化图标样式(描边、圆角)
     *
     * @param imageView   图标View
     * @param radius      圆角半径
     * @param strokeColor 描边颜色
     * @param strokeWidth 描边大小
     */
    private void initIconStroke(DDMarkerImage imageView, int radius, DDColor strokeColor, int strokeWidth) {
        // DDMarkerImage implements IOutlineView, so this check fails only for null. The border is
        // always enabled; corners are added only when iconCornerEnabled is set, otherwise a null
        // corner is passed, and no shadow is set.
        if (imageView instanceof IOutlineView) {
            // 设置描边
            DDBorder mBorder = new DDBorder(true, strokeColor.getColor(), strokeWidth);
            DDCorner mCorner = null;
            // 设置圆角
            if (itemConfig.iconCornerEnabled) {
                mCorner = new DDCorner(true, radius);
            }
            imageView.initOutLineHelper(mBorder, mCorner, null, imageView);
        }
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        // itemModel comes from the superclass setData call above; without it there is no cover to
        // read.
        if (data == null || itemModel == null) {
            return;
        }
        setImage(itemModel.getCover());
    }

    private void setImage(Object obj) {
        // The configured marker icon goes in first as a placeholder until loadImage replaces it.
        if (iv_indexpic != null && itemConfig.markerIcon != null) {
            Drawable drawable = DDBackgroundUtil.getDrawable(itemConfig.markerIcon);
            iv_indexpic.setImageDrawable(drawable);
        }
        // A null cover, or one of any other type, leaves imgUrl at its previous value.
        if (obj != null) {
            if (obj instanceof com.alsavo.commons.bean.DDImage) {
                com.alsavo.commons.bean.DDImage dImage = (com.alsavo.commons.bean.DDImage) obj;
                imgUrl = dImage.getImageUrl(0, 0);
            } else if (obj instanceof String) {
                imgUrl = (String) obj;
            }
        }
    }

    public void loadImage(final OnImageLoaded onImageLoaded) {
        // With no icon view or an empty URL nothing loads and the callback never runs. It also
        // runs only on success, since only onResourceReady is overridden.
        if (iv_indexpic != null && !TextUtils.isEmpty(imgUrl)) {
            BitmapRequestBuilder<String, Bitmap> builder = Glide.with(getContext())
                    .load(imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap,
                                            GlideAnimation<? super Bitmap> glideAnimation) {
                    iv_indexpic.setImageBitmap(bitmap);
                    // The bitmap is set before the callback, so a snapshot taken there includes
                    // it.
                    if (onImageLoaded != null) {
                        onImageLoaded.onLoaded();
                    }
                }
            });
        }
    }

    /**
     * 展示点击效果
     *
     * @param isChecked 为true时，展示选中效果，否则展示普通效果
     */
    public void setChecked(boolean isChecked) {
        // Without the background view this call changes nothing, not even the icon.
        if (item_marker_bg != null) {
            if (isChecked) {
                showCheckedStyle();
            } else {
                showNormalStyle();
            }
        }
    }

    private void showCheckedStyle() {
        // 设置选中背景
        int preBgWidth = itemConfig.getMarkerSizePre();
        initMarkerBg(preBgWidth, preBgWidth, itemConfig.markerBgImagePre, itemConfig.markerBgColorPre);

        // 设置图标
        int preIconSize = itemConfig.getMarkerIconSizePre();
        initMarkerIcon(preIconSize, preIconSize, preIconSize, itemConfig.getIconYOffsetPre());
    }

    private void showNormalStyle() {
        // 设置普通背景
        int norBgWidth = itemConfig.getMarkerSizeNor();
        initMarkerBg(norBgWidth, norBgWidth, itemConfig.markerBgImageNor, itemConfig.markerBgColorNor);

        // 设置图标
        int norIconSize = itemConfig.getMarkerIconSizeNor();
        initMarkerIcon(norIconSize, norIconSize, norIconSize, itemConfig.getIconYOffsetNor());
    }

    public interface OnImageLoaded {
        void onLoaded();
    }
}
