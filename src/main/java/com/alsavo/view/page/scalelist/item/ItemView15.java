/*
 * Shows one row of the scaling list as a title over a cover image with a mask, and reacts to the
 * row's scale by growing the title and fading the mask. The constructor inflates the layout,
 * injects the named views, sizes the image area from the row width and the style's maximum height,
 * and fixes the title size range. setData runs the entry animation first, then lets the parent
 * store the data before the title and cover are read from it.
 */
package com.alsavo.view.page.scalelist.item;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.listview.IScaleItemEvent;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.scalelist.R;

public class ItemView15 extends DDComponentBase implements IScaleItemEvent {

    private static final float TEXT_SCALE = 1.0f;
    private static final String TAG = "ItemView15";

    /**
     * There is only one layout, so any style other than 0 falls back to it.
     */
    private int[] layoutIds = new int[]{R.layout.cmp_item_15_1};

    @InjectByName
    private DDTextView tv_title;
    @InjectByName
    private DDImageView iv_indexpic;
    @InjectByName
    private DDImageView iv_mask;

    /**
     * Static, so the highest animated position is shared by every ItemView15; rows at or below it,
     * in any list, do not animate again.
     */
    private static int lastPosition;

    private int titleMinSize = 18;
    private int titleMaxSize = 35;
    private int disparity = 0;
    private int picWidth;
    private int picHeight;

    public ItemView15(DDViewContext context, DDViewGroup parent, DDStyleConfigListUI15 viewConfig) {
        super(context, parent, viewConfig);

        // These values are read after getMappingComponentCfg may have reset the minimum to 18.
        titleMinSize = viewConfig.titleMinSize;
        titleMaxSize = viewConfig.titleMaxSize;
        // disparity stays 0 unless max is larger than min, and in that case onItemScale keeps the
        // title fixed at the minimum.
        if(titleMaxSize > titleMinSize){
            disparity = titleMaxSize - titleMinSize;
        }else{
            DDLog.e(TAG,"titleMaxSize 必须大于 titleMinSize");
        }

        int layoutId = layoutIds[0];
        //style值为null时统一设置为"0"
        if(mListConfig != null && mListConfig.style == null){
            mListConfig.style = "0";
        }
        if (mListConfig != null && mListConfig.getStyle() >= 0
                && mListConfig.getStyle() < layoutIds.length) {
            layoutId = layoutIds[mListConfig.getStyle()];
        }
        holder = DDApplication.getView(mContext, layoutId);
        // Fills the @InjectByName fields from the inflated holder by their names, so it must run
        // before any of them is used below.
        Injection.init2(this, holder);
        initView();
        // mListConfig is used here without a check, so the parent constructor must have set it.
        tv_title.init(mListConfig.title, TEXT_SCALE, false);

        if (indexpic_layout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexpic_layout.getLayoutParams();
            // Image width is the row width minus item padding and margins on both sides; image
            // height is the style's maximum row height.
            picWidth = getWidth() - mListConfig.itemPaddingLeft - mListConfig.itemPaddingRight - mListConfig.marginLeft - mListConfig.marginRight;
            picHeight = mListConfig.itemMaxHeight;
            indexpic_layout.setLayoutParams(layoutParams);

            if (iv_indexpic != null) {
                ViewGroup.LayoutParams layoutParams_shade = iv_mask.getLayoutParams();
                // The mask spans the full maximum height so it covers the image at every scale.
                layoutParams_shade.height = picHeight;
                iv_mask.setLayoutParams(layoutParams_shade);
                if (mListConfig.indexPic != null && mListConfig.indexPic.maskBg != null) {
                    iv_mask.setBackgroundDrawable(mListConfig.indexPic.maskBg.getDrawable(mContext));
                }
            }
        }
        initCornerViews(picWidth, picHeight, getWidth() - mListConfig.marginLeft - mListConfig.marginRight, 0);

    }

    @Override
    public void setData(int position, Object data) {
        // The animation runs before data binding because it needs only the position.
        setItemState(position);
        super.setData(position, data);
        setTitle(getTitle());
        setImage(getCover());
    }

    @Override
    public void setTitle(String title) {
        tv_title.setValue(title);
    }

    @Override
    public void setImage(DDImage image) {
        int radius = 0;
        // Only the top-left radius is read; it is truncated to an int and passed as the single
        // corner radius.
        if (mListConfig.indexPic != null && mListConfig.indexPic.leftTopRadius != 0) {
            radius = (int) mListConfig.indexPic.leftTopRadius;
        }
        Transformation<Bitmap> transformation = DDImageLoader.getCornerTransform(mContext, radius);

        // A null cover loads an empty URL; otherwise the URL is requested at the computed image
        // size.
        String url = image == null ? "" : image.getImageUrl(picWidth, picHeight);
        DDImageLoader.loadImage(mContext, url, iv_indexpic, transformation);
    }

    public void setItemState(int position) {
        doItemAnimation(position);
    }

    /**
     * 执行列表项动画
     */
    private void doItemAnimation(int position) {

        // Animates only when a style is set and the position is past the last animated one, then
        // records that position, so scrolling back up replays nothing.
        if (mListConfig.itemAnimation != null && position > lastPosition) {
            AnimManager.startAnim(holder, mListConfig.itemAnimation);
            lastPosition = position;
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onItemScale(float scale) {
        if (disparity > 0) {
            // Title size moves linearly between min and max: min 18, max 35 and scale 0.5 give 18
            // + 17 × 0.5 = 26.5.
            tv_title.setTextSize(titleMinSize + disparity * scale);
        } else {
            tv_title.setTextSize(titleMinSize);
        }
        if (iv_mask != null) {
            // The mask fades as scale rises: scale 0.5 gives alpha 0.5, and scale 1 hides it.
            iv_mask.setAlpha(1 - scale);
        }
    }

}
