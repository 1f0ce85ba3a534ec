/*
 * Shows a list of images in a NineGridlayout whose gap and image size come from the style and are
 * set once at creation. The bound value is converted into an image list. A non-empty list then
 * replaces the grid's images.
 */
package com.alsavo.component.layout.component.view.multiimages.component;

import android.view.View;

import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.component.view.multiimages.view.NineGridlayout;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.viewgroup.DDCountMultiImagesStyle;
import com.alsavo.view.DDViewGroup;

import java.util.List;

/**
 * 数据集合流的imagesView组件
 * 
 */
public class DDMultiImagesComponent extends DDBaseViewComponent {
    private NineGridlayout nineGridlayout;
    private DDCountMultiImagesStyle multiImagesStyle;
    
    public DDMultiImagesComponent(DDViewContext context, DDViewGroup root, DDCountMultiImagesStyle viewConfig) {
        super(context, root, viewConfig);
    }
    
    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        multiImagesStyle = (DDCountMultiImagesStyle) viewConfig;
        nineGridlayout = new NineGridlayout(mContext);
        // Spacing and per-image size are fixed here and are not re-read when new data arrives.
        nineGridlayout.setGap(multiImagesStyle.getImageSpace());
        nineGridlayout.setImageSize(multiImagesStyle.getImageSize());
        
        return nineGridlayout;
    }
    
    @Override
    protected Object handleBindValueByType(String bindValue) {
        // The bind value is parsed into an image list according to the style's binding data type,
        // via DDComponentDataHelper.
        return DDComponentDataHelper.getImageListData(mViewConfig.getBindingDataType(), bindValue);
    }
    
    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // Null, non-list values and empty lists all count as empty, so the grid keeps its previous
        // images.
        return (finalData != null && finalData instanceof List && !((List) finalData).isEmpty());
    }
    
    @Override
    protected void updateView(Object finalData) {
        // The list is cast without checking its element type and handed to the grid as it is.
        nineGridlayout.setImagesData((List) finalData);
    }
}
