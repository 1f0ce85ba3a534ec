/*
 * Wraps an item view for RecyclerView and remembers where it came from: a plain View, a DDViewCmp
 * whose root view is used, or a list ViewHolder whose holder view is used. Both wrapping paths
 * detach the view from its current parent first. The getters return null for whichever source was
 * not used.
 */
package com.alsavo.baseui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.view.DDViewCmp;

/**
 * RecyclerView 的 ViewHolder: 包住一个普通 View, 一个组件 (DDViewCmp) 或一个列表项 ViewHolder.
 * 组件和列表项的根 View 就是 itemView.
 */
public class DDRViewHolder extends RecyclerView.ViewHolder {
    private View mConvertView;
    private DDViewCmp mDDViewCmp;
    private ViewHolder mOriginVH;

    public DDRViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * 包住一个组件, 组件的根 View 为 itemView
     */
    public DDRViewHolder(DDViewCmp viewCmp) {
        // detach runs before the super constructor receives the view, because it is part of the
        // argument expression.
        this(detach(viewCmp.getView()));
        mDDViewCmp = viewCmp;
    }

    public static DDRViewHolder createViewHolder(View itemView) {
        return new DDRViewHolder(itemView);
    }

    public static DDRViewHolder createViewHolder(DDViewCmp viewCmp) {
        return new DDRViewHolder(viewCmp);
    }

    public static DDRViewHolder createViewHolder(ViewHolder viewHolder) {
        DDRViewHolder holder = new DDRViewHolder(detach(viewHolder.holder));
        holder.mOriginVH = viewHolder;
        // Tags the item view with the list ViewHolder, so code that holds only the view can get
        // back to it.
        holder.mConvertView.setTag(viewHolder);
        return holder;
    }

    /**
     * RecyclerView 的项不能已经有父控件
     */
    private static View detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public DDViewCmp getDDViewCmp() {
        return mDDViewCmp;
    }

    public ViewHolder getOriginVH() {
        return mOriginVH;
    }
}
