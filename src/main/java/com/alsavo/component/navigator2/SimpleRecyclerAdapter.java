/*
 * Minimal RecyclerView adapter over a list of component beans. It binds each holder's view
 * component to the item at its position and can force a width on it. The list is held by
 * reference, and holders are created by subclasses such as the one in NavigatorView2_Base.
 */
package com.alsavo.component.navigator2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.view.DDViewCmp;

import java.util.List;

class SimpleRecyclerAdapter extends RecyclerView.Adapter<DDRViewHolder> {

    protected List<DDComponentBean> mDatas;
    private int mWidth;

    public SimpleRecyclerAdapter() {
    }

    public void setDatas(List<DDComponentBean> datas) {
        this.mDatas = datas;
    }

    /**
     * With no list held, the given one is adopted as is; otherwise its items are added to the held
     * list, which is the same object that was passed to setDatas.
     */
    public void appendDatas(List<DDComponentBean> datas) {

        if (this.mDatas == null) {
            this.mDatas = datas;
        } else if (datas != null) {
            this.mDatas.addAll(datas);
        }
    }

    @Override
    public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null here, so a subclass must supply the holders.
        return null;
    }

    @Override
    public void onBindViewHolder(DDRViewHolder holder, int position) {

        DDViewCmp ddquanquan = holder.getDDViewCmp();

        if (ddquanquan != null) {

            if (position >= 0 && position < getItemCount()) {
                ddquanquan.setData(position, mDatas.get(position));
                // The width is applied after setData, and only when setWidth was given a positive
                // value.
                if (mWidth > 0)
                    ddquanquan.setWidth(mWidth);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setWidth(int width) {
        this.mWidth = width;
        notifyDataSetChanged();
    }

}
