/*
 * Supplies slider pages and indicator settings from one list of photos. Each page is a
 * DDImageViewComponent built with the shared image style and reused when a convertView is passed
 * in, with a ViewHolder kept in the view's tag. Positions are wrapped modulo the photo count, so a
 * larger page index still maps to a photo. The same object also answers the indicator: dot
 * drawables from the normal and selected colours, a dot count equal to the photo count, and dot
 * size and spacing. notifyDataSetChanged(List) swaps in a new list and refreshes the pages.
 */
package com.alsavo.component.layout.component.view.slider.component;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.component.layout.component.view.DDImageViewComponent;
import com.alsavo.component.layout.component.view.slider.indicator.IconPagerAdapter;
import com.alsavo.component.layout.component.view.slider.view.RecyclingPagerAdapter;
import com.alsavo.component.layout.style.view.DDImageViewStyle;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter implements IconPagerAdapter
{

    private List<DDPhotoBean> photoBeanList;
    /**
     * 未选择的
     */
    private DDImageColor normal;
    /**
     * 选择的
     */
    private DDImageColor selected;

    /**
     * 宽
     */
    private int iconWidth;
    /**
     * 高
     */
    private int iconHeight;
    /**
     * 左右间隔
     */
    private int space;
    private DDImageViewStyle imageViewStyle;

    /**
     * 上下文
     */
    private DDViewContext viewContext;
    private DDViewGroup parent;

    public ImagePagerAdapter(DDViewContext viewContext, DDImageViewStyle imageViewStyle, DDViewGroup parent)
    {
        this.viewContext = viewContext;
        this.parent = parent;
        this.imageViewStyle = imageViewStyle;
    }

    /**
     * 设置图片的背景
     *
     * @param normal
     * @param selected
     */
    public void setIndicatorImageColor(DDImageColor normal, DDImageColor selected)
    {
        this.normal = normal;
        this.selected = selected;
    }

    /**
     * 设置宽高
     *
     * @param iconWidth
     * @param iconHeigh
     */
    public void setIconSize(int iconWidth, int iconHeigh, int space)
    {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeigh;
        this.space = space;
    }

    @Override
    public Drawable getNormalDrawable()
    {
        {
            return DDBackgroundUtil.getDrawableWithoutBorder(normal);
        }
    }

    @Override
    public Drawable getSelectedDrawable()
    {
        {
            return DDBackgroundUtil.getDrawableWithoutBorder(selected);
        }
    }

    @Override
    public int getIndicatorCount()
    {
        // Zero before any list is set, matching getCount.
        return photoBeanList != null ? photoBeanList.size() : 0;
    }

    @Override
    public int getIconWidth()
    {
        return iconWidth;
    }

    @Override
    public int getIconHeight()
    {
        return iconHeight;
    }

    @Override
    public int getSpace()
    {
        return space;
    }

    private static class ViewHolder
    {
        DDImageViewComponent imageView;
    }

    @Override
    public int getCount()
    {
        return photoBeanList != null ? photoBeanList.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            // A new page builds its image component and tags its root view with the holder, so a
            // recycled view returns the same component later.
            holder = new ViewHolder();
            holder.imageView = new DDImageViewComponent(viewContext, parent, imageViewStyle);
            convertView = holder.imageView.getView();
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (photoBeanList != null)
        {
            // Loads the photo at the wrapped position at the style's fixed width and height; with
            // no list, a recycled view keeps the image it last showed.
            holder.imageView.loadImageUrlSpecifySize(photoBeanList.get(getPosition(position)).getImageUrl(), imageViewStyle.getWidth(), imageViewStyle.getHeight());
        }
        // The listener is read at bind time, so a listener set later reaches a page only when it
        // is bound again. The click reports the wrapped index.
        if (mOnItemClickLitener != null)
        {
            holder.imageView.getView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mOnItemClickLitener.onItemClick(holder.imageView.getView(), getPosition(position));
                }
            });
        }
        return convertView;
    }

    private int getPosition(int position)
    {
        // Wraps any page index into the list: with 5 photos, index 7 maps to 2. An empty list maps
        // every index to 0, which avoids a modulo by zero.
        return getCount() == 0 ? 0 : position % getCount();
    }

    /**
     * Stores the given list reference, then refreshes the pager through the inherited
     * notifyDataSetChanged.
     */
    public void notifyDataSetChanged(List<DDPhotoBean> photoBeanList)
    {
        this.photoBeanList = photoBeanList;
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
