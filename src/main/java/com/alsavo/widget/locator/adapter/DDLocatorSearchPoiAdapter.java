/*
 * RecyclerView adapter that shows point-of-interest results, one inflated row per list entry, each
 * bound by DDSearchPoiViewHolder. A row click is forwarded with its POI to an optional
 * OnSearchItemListener. The list is held by reference, so after changing it a caller must use the
 * RecyclerView notify methods for the rows to refresh.
 */
package com.alsavo.widget.locator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.map.bean.DDPoiInfoBean;
import com.alsavo.widget.locator.R;
import com.alsavo.widget.locator.callback.OnSearchItemListener;

import java.util.List;

public class DDLocatorSearchPoiAdapter extends RecyclerView.Adapter<DDSearchPoiViewHolder> {
    private List<DDPoiInfoBean> mPoiInfoList;
    private OnSearchItemListener mOnSearchItemListener;

    public DDLocatorSearchPoiAdapter(List<DDPoiInfoBean> poiInfoList) {
        this.mPoiInfoList = poiInfoList;
    }

    @Override
    public DDSearchPoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dd_item_search_location, parent, false);
        return new DDSearchPoiViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DDSearchPoiViewHolder holder, int position) {
        final DDPoiInfoBean poiInfo = mPoiInfoList.get(position);
        holder.setPoiInfo(poiInfo);
        // A new listener is attached on every bind and captures this row's POI. The listener field
        // is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchItemListener != null) {
                    mOnSearchItemListener.onSearch(poiInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mPoiInfoList == null ? 0 : mPoiInfoList.size();
    }

    public void setOnSearchItemClick(OnSearchItemListener onSearchItemListener) {
        this.mOnSearchItemListener = onSearchItemListener;
    }
}
