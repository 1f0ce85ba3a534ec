/*
 * Feeds a comment-image grid: one picture cell per string in the shared image list, followed by
 * one add cell while there are fewer than PIC_NUMBER_MAX images. Deleting a picture removes it
 * from the caller's own list and refreshes the whole adapter. The add cell gets the same list and
 * this adapter, so the add flow can append images and refresh.
 */
package com.alsavo.app.ebusiness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.ebusiness.R;

import java.util.List;

/**
 * 订单评论参与话题图片列表适配器
 */
public class OrderCommentPicAdapter extends RecyclerView.Adapter {

    //添加图片动作按钮ItemView类型
    private static final int VIEW_TYPE_ACTION_ADD = 0;

    //图片ItemView类型
    private static final int VIEW_TYPE_PIC = 1;

    //最大图片个数
    public static final int PIC_NUMBER_MAX = 5;

    /**
     * 图片列表
     */
    private List<String> mImageList;

    public OrderCommentPicAdapter(List<String> imageList) {
        mImageList = imageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        // Any other viewType would return null, but getItemViewType only ever produces these two.
        switch (viewType) {
            case VIEW_TYPE_ACTION_ADD :
                viewHolder = new OrderCommentPicAddViewHolder(DDUIApplication.getView(context, R.layout.dd_eb_item_order_comment_pic_add, parent, false));
                break;
            case VIEW_TYPE_PIC :
                viewHolder = new OrderCommentPicViewHolder(DDUIApplication.getView(context, R.layout.dd_eb_item_order_comment_pic, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_ACTION_ADD;
        // Positions past the last image are the add cell, and so is every position when the list
        // is null.
        if(mImageList != null && position < mImageList.size()) {
            viewType = VIEW_TYPE_PIC;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Picture cells get their image and a delete handler. The add cell gets the live list and
        // this adapter, so whoever handles its event can change the list and notify.
        if(holder instanceof OrderCommentPicViewHolder) {
            ((OrderCommentPicViewHolder) holder).setImage(mImageList.get(position));
            ((OrderCommentPicViewHolder) holder).setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item from the caller's list. The position is read from the
                    // holder at click time and ignored while the list awaits rebinding.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= mImageList.size()) {
                        return;
                    }
                    mImageList.remove(adapterPosition);
                    notifyDataSetChanged();
                }
            });
        }else if(holder instanceof OrderCommentPicAddViewHolder) {
            ((OrderCommentPicAddViewHolder) holder).setImageList(mImageList);
            ((OrderCommentPicAddViewHolder) holder).setParentAdapter(this);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 images the count is 4 and position 3 is the add cell. With 5 or more images there
        // is no add cell.
        int count = mImageList == null ? 0 : mImageList.size();
        //未达到最大图片数时多出一个添加按钮
        if(count < PIC_NUMBER_MAX) {
            count += 1;
        }
        return count;
    }
}
