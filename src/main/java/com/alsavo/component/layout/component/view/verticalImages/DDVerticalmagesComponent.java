package com.alsavo.component.layout.component.view.verticalImages;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.component.view.DDImageViewComponent;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.viewgroup.DDVerticalImagesStyle;
import com.alsavo.view.DDViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * Stacks a bound list of photos vertically, each in its own image component, with transparent gaps
 * between them. getInitializeView prepares an empty vertical container whose divider drawable
 * provides the spacing. handleBindValueByType parses the bound string into photoBeanList, and
 * isFinalDataNotEmpty checks that list. updateView rebuilds all image views from it on each call.
 * When the style enables checking, tapping an image opens the picture browser at that image's
 * index over the whole list.
 */
public class DDVerticalmagesComponent extends DDBaseViewComponent {
    private DDItemRootView item_root;
    private DDVerticalImagesStyle verticalImagesStyle;
    private List<DDPhotoBean> photoBeanList;

    public DDVerticalmagesComponent(DDViewContext viewContext, DDViewGroup parent, DDVerticalImagesStyle config) {
        super(viewContext, parent, config);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        this.verticalImagesStyle = (DDVerticalImagesStyle) viewConfig;
        this.item_root = new DDItemRootView(mContext);
        item_root.setOrientation(LinearLayout.VERTICAL);
        // SHOW_DIVIDER_MIDDLE puts a divider only between children, so three images get two gaps
        // and nothing above the first or below the last.
        item_root.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable line_drawable = new GradientDrawable();
        // The drawable is transparent and exists only for its size, which makes each gap a square
        // of the configured image spacing, truncated to whole pixels.
        line_drawable.setColor(Color.TRANSPARENT);
        line_drawable.setSize((int) verticalImagesStyle.getVertical_image_space(), (int) verticalImagesStyle.getVertical_image_space());
        item_root.setDividerDrawable(line_drawable);
        return item_root;
    }

    private void go2Gallery(int curIndex, boolean isOnlyShowPic) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("photos", photoBeanList);
        extra.put("curIndex", curIndex);
        extra.put("isOnlyShowPic", isOnlyShowPic);
        DDController.goToPicBrowser(mContext, extra);
    }

    @Override
    protected Object handleBindValueByType(String bindValue) {
        photoBeanList = DDComponentDataHelper.getImageListData(mViewConfig.getBindingDataType(), bindValue);
        return photoBeanList;
    }

    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        return photoBeanList != null && !photoBeanList.isEmpty();
    }

    @Override
    protected void updateView(Object finalData) {
        // Every update discards the old image views, so repeated updates replace the images
        // instead of appending to them.
        item_root.removeAllViews();
        for (int i = 0; i < photoBeanList.size(); i++) {
            DDPhotoBean photoBean = photoBeanList.get(i);
            // This component, not the container, is passed as the parent of each image component.
            DDImageViewComponent imageViewComponent = new DDImageViewComponent(mViewContext, this, verticalImagesStyle.getDDImageViewStyle());
            item_root.addView(imageViewComponent.getView());
            if (verticalImagesStyle.vertical_image_is_check) {
                // A final copy of the loop index is needed because the anonymous listener can only
                // capture final locals; each image then opens the gallery at its own index.
                final int finalI = i;
                imageViewComponent.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2Gallery(finalI, true);
                    }
                });
            }
            // Images are loaded to fit the content width, which is the style width minus the left
            // and right item padding: for a width of 360 with paddings of 16 and 16, each image is
            // loaded for a width of 328.
            imageViewComponent.loadImageUrlSpecifyWidth(photoBean.getImageUrl(), verticalImagesStyle.getWidth() - verticalImagesStyle.getItemPadding().getLeft() - verticalImagesStyle.getItemPadding().getRight());
        }
    }
}
