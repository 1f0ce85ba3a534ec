/*
 * Handles the add-image cell. A click posts an OrderCommentImageEvent on the default EventBus
 * carrying the shared image list, the parent adapter and how many more images may be added.
 */
package com.alsavo.app.ebusiness.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.alsavo.app.ebusiness.event.OrderCommentImageEvent;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.ebusiness.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加参与话题图片ViewHolder
 */
class OrderCommentPicAddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectByName
    private ImageButton eb_ibtn_comment_pic_add;

    private List<String> mImageList;

    private RecyclerView.Adapter mParentAdapter;

    public OrderCommentPicAddViewHolder(View itemView) {
        super(itemView);
        Injection.init(this, itemView);
        // The listener is set after Injection.init, because that call fills the button field.
        eb_ibtn_comment_pic_add.setOnClickListener(this);
    }

    public void setImageList(List<String> imageList) {
        mImageList = imageList;
    }

    public void setParentAdapter(RecyclerView.Adapter parentAdapter) {
        mParentAdapter = parentAdapter;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.eb_ibtn_comment_pic_add) {
            onClickAddPic();
        }
    }

    /**
     * 添加图片
     */
    private void onClickAddPic() {
        // Remaining slots are PIC_NUMBER_MAX minus the current size, for example 5 - 3 = 2, and a
        // null list reports all 5. The list and adapter come from onBindViewHolder, so the event
        // carries nulls if the cell is clicked before binding.
        int residueImageNumber = OrderCommentPicAdapter.PIC_NUMBER_MAX;
        if(mImageList != null) {
            residueImageNumber -= mImageList.size();
        }
        EventBus.getDefault().post(new OrderCommentImageEvent(mImageList, mParentAdapter
                , residueImageNumber));
    }
}
