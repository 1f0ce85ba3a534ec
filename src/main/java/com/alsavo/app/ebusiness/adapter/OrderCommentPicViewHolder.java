/*
 * Shows one chosen comment image with a delete button overlapping its top-right corner. The
 * adapter attaches the delete click handler.
 */
package com.alsavo.app.ebusiness.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.widget.v3.DDImageView;

/**
 * 订单参与评论图片ViewHolder
 */
class OrderCommentPicViewHolder extends RecyclerView.ViewHolder {

    @InjectByName
    private RelativeLayout rl_comment_root;

    @InjectByName
    private DDImageView eb_iv_comment_pic;

    @InjectByName
    private ImageButton ibtn_comment_pic_delete;

    public OrderCommentPicViewHolder(View itemView) {
        super(itemView);
        Injection.init(this, itemView);
        // Runs once per holder in the constructor, so rebinding does not change the size again.
        requestLayout();
    }

    // 根布局尺寸加上删除按钮的一半，使按钮能够露在图片右上角
    private void requestLayout() {
        ibtn_comment_pic_delete.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int widthDeleteBtn = ibtn_comment_pic_delete.getMeasuredWidth();
        int heightDeleteBtn = ibtn_comment_pic_delete.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = rl_comment_root.getLayoutParams();
        // Width and height are changed on the existing params object: an 80-pixel image and a
        // 24-pixel button give a 92-pixel root. This relies on the image params holding fixed
        // pixel sizes, because the match and wrap constants are negative and would be added as
        // they are.
        layoutParams.width = eb_iv_comment_pic.getLayoutParams().width + widthDeleteBtn / 2;
        layoutParams.height = eb_iv_comment_pic.getLayoutParams().height + heightDeleteBtn / 2;
    }

    public void setImage(String image) {
        if(!TextUtils.isEmpty(image)) {
            DDImageLoader.loadImage(itemView.getContext(), image, eb_iv_comment_pic);
        }
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        ibtn_comment_pic_delete.setOnClickListener(listener);
    }
}
