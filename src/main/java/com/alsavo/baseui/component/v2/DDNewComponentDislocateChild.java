/*
 * Child item that shows a title and a cover image. The constructor picks one of two layouts from
 * the list config's style, inflates it once and injects the named views. setData then fills in the
 * title and loads the cover with a corner-rounding transform. setPicSize records the picture size
 * that setData later uses to request the image URL, so it should be called before setData.
 */
package com.alsavo.baseui.component.v2;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 错位的子项
 */

public class DDNewComponentDislocateChild extends DDComponentBase {
    @InjectByName
    private DDImageView iv_indexpic;
    @InjectByName
    private DDTextView tv_title;
    /**
     * Defaults to 0 when the list config has no style.
     */
    private int style;
    private int childlayoutId;
    private int picWidth;
    /**
     * Both stay 0 until setPicSize is called. setData passes them to getImageUrl.
     */
    private int picHeight;

    public DDNewComponentDislocateChild(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        initViewStyle();
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        // A null item clears the title and shows the default background, so a reused view shows no
        // stale content.
        if (data == null) {
            tv_title.setValue("");
            iv_indexpic.setImageResource(R.drawable.dd_default_repeat_bg);
        } else {
            tv_title.setValue(getTitle());
            DDImage image = getCover();
            DDIndexPic indexPic = mListConfig.indexPic;
            // The corner radius comes from indexPic.leftTopRadius, truncated to an int. With no
            // indexPic the radius is 0.
            Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, indexPic == null ? 0 : (int) indexPic.leftTopRadius);
            // A missing cover passes an empty URL to the loader.
            DDImageLoader.loadImage(mContext, image == null ? ""
                    : image.getImageUrl(picWidth, picHeight), iv_indexpic, transform);
        }
    }

    @Override
    protected void initViewStyle() {
        style = mListConfig.style == null ? 0 : mListConfig.getStyle();
        setLayoutId();
        // Inflation and injection happen only when no content view exists yet, so calling this
        // again does not replace the view. tv_title must already be injected before it is
        // initialized below.
        if (view == null) {
            setContentView(childlayoutId);
            Injection.init2(this, view);
        }
        initView();
        tv_title.init(mListConfig.title);
    }

    public void setLayoutId() {
        // Styles 0 to 3, including the default 0, use the first layout. Any other value, for
        // example 4, uses the second.
        if (style == 0 || style == 1 || style == 2 || style == 3) {
            childlayoutId = R.layout.cmp_child_dislocate1;
        } else {
            childlayoutId = R.layout.cmp_child_dislocate2;
        }
    }


    /**
     * Resizes the picture container and records the size. For example, setPicSize(300, 200) makes
     * the container 300 by 200, and the next setData requests the image at 300 by 200.
     */
    public void setPicSize(int picWidth, int picHeight) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indexpic_layout
                .getLayoutParams();
        lp.width = picWidth;
        lp.height = picHeight;
        indexpic_layout.setLayoutParams(lp);

        initCornerViews(picWidth, picHeight, picWidth, picHeight);
    }
}
