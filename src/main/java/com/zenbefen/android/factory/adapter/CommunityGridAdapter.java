/*
 * Shows up to eight forum tiles in a grid, each with an icon, a title and a topic count, and turns
 * a tile click into navigation through Go2Util. getCount caps the grid at MAX_GRID_COUNT. When the
 * list holds more items than that, getView and the click listener both treat the last slot as a
 * "More" tile that opens the sub-pages screen instead of a forum. Views are recycled through a
 * GridViewHolder kept as the row's tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.ImageLoaderUtil;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;

import java.util.HashMap;
import java.util.List;

public class CommunityGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<CommunityBBSBean> gridlist = null;
    private int width;
    /**
     * Upper bound on visible tiles; when there are more items than this, slot MAX_GRID_COUNT - 1
     * becomes the "More" entry.
     */
    private final int MAX_GRID_COUNT = 8;

    public CommunityGridAdapter(Context context, List<CommunityBBSBean> gridlist) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.gridlist = gridlist;
        float rate = 0.0f; // 间隔宽度,对于屏幕
        // Icon edge in pixels. With rate fixed at 0 this is 16.25% of the screen width, so a
        // 1080-pixel-wide screen gives (int) 175.5 = 175.
        width = (int) ((DDScreenUtils.WIDTH - rate * DDScreenUtils.DENSITY) * 0.1625);
    }

    @Override
    public int getCount() {
        // A null list gives 0; for example, 5 items give 5 and 12 items give 8.
        return gridlist != null ? (gridlist.size() > MAX_GRID_COUNT ? MAX_GRID_COUNT
                : gridlist.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        return gridlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = mInflater.inflate(R.layout.community_life_grid_item,
                    null);
            holder.gridContent = (LinearLayout) convertView
                    .findViewById(R.id.grid_layout);
            holder.gridIcon = (ImageView) convertView
                    .findViewById(R.id.grid_icon);
            holder.gridName = (DDTextView) convertView
                    .findViewById(R.id.grid_name);
            holder.gridBrife = (DDTextView) convertView
                    .findViewById(R.id.grid_brife);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // The layout params are set on every bind, so new and recycled rows alike get the square
        // icon size computed in the constructor.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                width);
        holder.gridIcon.setLayoutParams(params);

        CommunityBBSBean entity = null;
        if (position < gridlist.size()) {
            entity = gridlist.get(position);
        }
        // Only lists longer than eight get the More tile. With 10 items, positions 0 to 6 show
        // forums and position 7 shows "More"; with exactly 8 items, all eight are forums.
        if (gridlist.size() > MAX_GRID_COUNT
                && position == MAX_GRID_COUNT - 1) {// 更多
            holder.gridIcon.setImageResource(R.drawable.community_grid_more);
            holder.gridName.setText("更多");
            holder.gridBrife.setText("");
        } else {
            HashMap<String, Object> imgConfigTemp = new HashMap<>();
            if (null != entity.getPicUrl() && null != entity.getPicUrl().url) {
                imgConfigTemp.put(ImageLoaderUtil.IMAGE_URL, entity.getPicUrl().url);
                imgConfigTemp.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, entity.getPicUrl().width + "," + entity.getPicUrl().height);
            }
            imgConfigTemp.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + width);
            String picUrl = entity.getPicUrl() != null ? entity.getPicUrl().url : null;
            ImageLoaderUtil.loadingImg(mContext, picUrl, holder.gridIcon, R.drawable.community_module_list_default);
            holder.gridName.setText(entity.getTitle());
            // The subtitle is the post count followed by the suffix meaning "topics".
            holder.gridBrife.setText(entity.getAll_post_num() + "个话题");
        }

        // A new listener is set on each bind and captures this position, so a recycled view never
        // opens the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same test as in getView, so the tile that displays "More" is the one that opens
                // the sub-pages list; every other tile passes its item's id under "id" to the
                // details screen.
                if (gridlist.size() > MAX_GRID_COUNT && position == MAX_GRID_COUNT - 1) {
                    Go2Util.goTo(mContext, CommunityCommonUtil.join("DDCommunitySubPages"), "", "", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", gridlist.get(position).getId());
                    Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityForDetails"), "", "", bundle);
                }
            }
        });

        return convertView;
    }

    class GridViewHolder {
        LinearLayout gridContent;
        ImageView gridIcon;
        DDTextView gridName;
        DDTextView gridBrife;
    }
}
