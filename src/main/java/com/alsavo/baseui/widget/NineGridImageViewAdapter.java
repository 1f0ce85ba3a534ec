/*
 * Builds the grid's image cells. Each cell from generateImageView is a center-cropped DDImageView
 * whose click reports the position fixed at creation to onItemImageClick, which does nothing
 * unless overridden. Subclasses must supply onDisplayImage, which fills a cell with the item's
 * picture.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * {@link NineGridImageView} 的适配器：生成每格的 ImageView、加载图片、处理点击。
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * 把 t 的图片显示到 imageView
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * 点击第 index 张图片
     */
    protected void onItemImageClick(Context context, ImageView imageView, int index) {
    }

    /**
     * 生成第 position 格的 ImageView（居中裁剪），点击时回调 {@link #onItemImageClick}
     */
    protected ImageView generateImageView(final Context context, final int position, T t) {
        final ImageView imageView = new DDImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported index is the position captured when the view was built, not one
                // looked up at click time.
                onItemImageClick(context, imageView, position);
            }
        });
        return imageView;
    }
}
