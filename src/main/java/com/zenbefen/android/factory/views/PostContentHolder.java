/*
 * View holder for one post row. The constructor inflates the layout and registers the holder as
 * the click listener. setData binds a CommunityDataBean into the views and keeps it, and onClick
 * opens the detail page for the bean bound last.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.zenbefen.android.community.util.DataConvertUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;

/**
 * 一个帖子的行：作者头像和名字、时间、标题、内容和索引图；点击打开帖子详情
 */
public class PostContentHolder extends ViewHolder implements View.OnClickListener {
    private final ImageView avatarIV;
    private final TextView userNameTV;
    private final TextView timeTV;
    private final TextView titleTV;
    private final TextView contentTV;
    private final ImageView indexPicIV;
    private CommunityDataBean mBean;

    public PostContentHolder(Context context) {
        super(context);
        // The inflated row goes into the inherited holder field, and the whole row is the click
        // target.
        holder = DDUIApplication.getView(context, R.layout.community_post_content_item);
        avatarIV = (ImageView) holder.findViewById(R.id.post_item_avatar);
        userNameTV = (TextView) holder.findViewById(R.id.post_item_username);
        timeTV = (TextView) holder.findViewById(R.id.post_item_time);
        titleTV = (TextView) holder.findViewById(R.id.post_item_title);
        contentTV = (TextView) holder.findViewById(R.id.post_item_content);
        indexPicIV = (ImageView) holder.findViewById(R.id.post_item_index_pic);
        holder.setOnClickListener(this);
    }

    @Override
    public void setData(int position, Object data) {
        this.position = position;
        // Callers must pass a CommunityDataBean; anything else throws ClassCastException.
        mBean = (CommunityDataBean) data;
        userNameTV.setText(mBean.getUsername());
        CommunityCommonUtil.loadImage(mContext, mBean.getAvatar(), avatarIV, R.drawable.community_default_user_2x);
        String time = mBean.getCreate_time();
        // Seconds are scaled to milliseconds, e.g. "1500000000" becomes 1500000000000. A
        // non-numeric value makes parseLong throw NumberFormatException.
        timeTV.setText(TextUtils.isEmpty(time) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(time) * 1000, "yyyy-MM-dd"));
        titleTV.setText(mBean.getTitle());
        // Hidden when empty so the title takes no space.
        titleTV.setVisibility(TextUtils.isEmpty(mBean.getTitle()) ? View.GONE : View.VISIBLE);
        contentTV.setText(mBean.getContent());
        // Both branches set visibility, so a holder bound again does not keep the previous post's
        // picture state.
        if (mBean.getIndex_pic() != null && !TextUtils.isEmpty(mBean.getIndex_pic().url)) {
            indexPicIV.setVisibility(View.VISIBLE);
            CommunityCommonUtil.loadImage(mContext, mBean.getIndex_pic(), indexPicIV, R.drawable.community_module_list_default);
        } else {
            indexPicIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first setData are ignored.
        if (mBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", mBean.getPost_id());
            // Opens com.zenbefen.android.factory.CommunityNoteDetailActivity with the post id
            // under "id".
            Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityNoteDetail"), "", "", bundle);
        }
    }
}
