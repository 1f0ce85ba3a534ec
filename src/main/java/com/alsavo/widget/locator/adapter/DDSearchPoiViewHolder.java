/*
 * Holds one search result row, with Injection.init binding the annotated TextViews from itemView;
 * setPoiInfo puts the POI's name in the site line and its address below.
 */
package com.alsavo.widget.locator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.map.bean.DDPoiInfoBean;

class DDSearchPoiViewHolder extends RecyclerView.ViewHolder {
    @InjectByName
    private TextView tv_search_description;
    @InjectByName
    private TextView tv_search_site;

    public DDSearchPoiViewHolder(View itemView) {
        super(itemView);
        Injection.init(this, itemView);
    }

    public void setPoiInfo(DDPoiInfoBean poiInfo) {
        // A null POI leaves the previous text in place, which on a recycled holder is an earlier
        // row's data.
        if (poiInfo != null) {
            tv_search_site.setText(poiInfo.name);
            tv_search_description.setText(poiInfo.address);
        }
    }
}
