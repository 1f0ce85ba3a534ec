/*
 * Binds a list of component beans to view holders by passing each position's bean to the holder's
 * DDViewCmp through setData. It creates no holders itself, since onCreateViewHolder returns null,
 * so a subclass such as the one in DDCmpItem4_Base must supply them.
 */
package com.alsavo.app.listui4;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.view.DDViewCmp;

import java.util.List;

class SimpleRecyclerAdapter extends RecyclerView.Adapter<DDRViewHolder> {

    /**
     * Holds the caller's list by reference: setDatas replaces it, and appendDatas adds into that
     * same list, which changes the caller's list too.
     */
    private List<DDComponentBean> mDatas;

    public SimpleRecyclerAdapter() {

    }

    public void setDatas(List<DDComponentBean> datas) {
        mDatas = datas;
    }

    public void appendDatas(List<DDComponentBean> datas) {
        if (mDatas == null) {
            mDatas = datas;
        } else if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(DDRViewHolder holder, int position) {
        DDViewCmp itemView = holder.getDDViewCmp();
        if (itemView == null)
            return;
        // Out-of-range positions and holders without a DDViewCmp are skipped rather than bound.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        itemView.setData(position, mDatas.get(position));

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }
}
