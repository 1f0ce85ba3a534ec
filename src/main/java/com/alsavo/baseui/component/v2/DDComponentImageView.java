/*
 * Component with one full-width ImageView. The constructor builds and attaches the view, then
 * calls initViewStyle to set its height. Each setData loads the image chosen by getImageUrl
 * through DDImageLoader. A click opens the event Uri from mViewConfig together with the current
 * mContentBean, and does nothing when there is no Uri.
 */
package com.alsavo.baseui.component.v2;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 单张图片组件: 图片取自配置的 binding_key (DDImage 的 JSON 或图片地址), 没有时取内容的封面;
 * 宽度占满, 高度按封面配置的宽高比; 点击打开配置的事件 URI.
 */
public class DDComponentImageView extends DDComponentBase {
    private ImageView mImageView;

    public DDComponentImageView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        mImageView = new ImageView(mContext);
        // CENTER_CROP fills the computed height without distortion and crops whatever overflows.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setAdjustViewBounds(true);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = mViewConfig != null ? mViewConfig.getEventUri() : null;
                if (uri != null) {
                    openWithUri(uri, mContentBean);
                }
            }
        });
        setContentView(mImageView);
        initViewStyle();
    }

    @Override
    protected void initViewStyle() {
        // mImageView is null until the constructor assigns it, so any earlier call returns without
        // doing anything.
        if (mImageView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        if (mListConfig != null && mListConfig.indexPic != null && mListConfig.indexPic.whScale > 0) {
            // For example, a width of 1080 with margins of 30 each gives w = 1020. A whScale of
            // 0.5 then gives a height of 510.
            int w = getWidth() - mListConfig.marginLeft - mListConfig.marginRight;
            lp.height = (int) (w * mListConfig.indexPic.whScale);
        } else {
            // With no positive scale, the height follows the image, helped by adjustViewBounds.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mImageView.setLayoutParams(lp);
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        DDImageLoader.loadImage(mContext, getImageUrl(), mImageView);
    }

    private String getImageUrl() {
        String key = mViewConfig != null ? mViewConfig.getBindingKey() : null;
        if (!TextUtils.isEmpty(key)) {
            String value = mViewContext.getValueByKey(key, mContentBean);
            if (!TextUtils.isEmpty(value)) {
                // A value that starts with "{" after trimming is parsed as DDImage JSON and its
                // URL is used. Any other value is taken as the URL itself.
                DDImage image = value.trim().startsWith("{") ? DDJsonUtils.parseBean(value, DDImage.class) : null;
                return image != null ? image.getImageUrl() : value;
            }
        }
        // Used when there is no binding key or its value is empty. With no cover either, an empty
        // string is passed to the loader.
        DDImage cover = getCover();
        return cover != null ? cover.getImageUrl() : "";
    }
}
