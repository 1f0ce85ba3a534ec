/*
 * Binds a list of community people to a grid of round avatars with user names, and opens a user's
 * home page when the avatar is tapped. Every item in the list is shown. A GridViewHolder kept in
 * the view tag lets recycled cells skip the view lookups.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.views.CircleImageView;

import java.util.ArrayList;

public class CommunityManagerAdapter extends BaseAdapter {

    private ArrayList<CommunityPeopleBean> list;
    private Context mContext;
    private int real_size;

    public CommunityManagerAdapter(Context mContext, ArrayList<CommunityPeopleBean> list) {
        this.list = new ArrayList<>();
        this.mContext = mContext;
        this.list = list;
        // Avatar edge in pixels, one eighth of the screen width; a 1080-pixel screen gives 135.
        real_size = (int) (DDScreenUtils.WIDTH * 0.125);

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_notice_gridview_item, null);
            holder.gridview_item_rl = (RelativeLayout) convertView.findViewById(R.id.gridview_item_rl);
            holder.gridview_item_rl.setBackgroundColor(Color.WHITE);
            holder.gridview_item_civ = (CircleImageView) convertView.findViewById(R.id.gridview_item_civ);

            // Sizing happens only when a cell is first inflated. Recycled cells keep the size
            // already set, which stays correct because real_size is fixed for the adapter's life.
            RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) holder.gridview_item_civ.getLayoutParams();
            iv_params.height = real_size;
            iv_params.width = real_size;
            holder.gridview_item_civ.setLayoutParams(iv_params);
            holder.gridview_item_tv = (DDTextView) convertView.findViewById(R.id.gridview_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        final CommunityPeopleBean bean = list.get(position);

        // The avatar loads into the reused image view, with the default user drawable as
        // placeholder.
        CommunityCommonUtil.loadImage(mContext, bean.getAvatar(), holder.gridview_item_civ, R.drawable.community_default_user_2x);
        holder.gridview_item_tv.setText(bean.getUser_name());
        // Only the avatar is clickable, not the whole cell. The listener captures this bean, so a
        // recycled cell sends the id of the user now bound to it under "user_id".
        holder.gridview_item_civ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                CommunityCommonUtil.goToHomePage(mContext,bundle);

            }
        });
        return convertView;
    }

    class GridViewHolder {
        RelativeLayout gridview_item_rl;
        DDTextView gridview_item_tv;
        CircleImageView gridview_item_civ;
    }

}
