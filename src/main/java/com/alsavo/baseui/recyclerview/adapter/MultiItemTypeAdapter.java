/*
 * Maps a list of items to RecyclerView rows, and a registered delegate builds and binds each row.
 * getItemViewType picks the first delegate whose isForViewType accepts the item.
 * onCreateViewHolder asks that delegate for a plain view or for a holder-backed view.
 * onBindViewHolder repeats the same search to call convert. The adapter owns its data list;
 * appendData and clearData change it and then refresh the whole list.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.DDRViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型的 RecyclerView 适配器: 每种项由一个 ItemViewDelegate 创建和绑定,
 * 一项的类型是第一个 isForViewType 为 true 的 delegate.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<DDRViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    /**
     * Keyed by view type. SparseArrayCompat keeps keys sorted, so index order here is ascending
     * view type, not registration order.
     */
    private SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDelegates.size() == 0) return super.getItemViewType(position);
        T item = mData.get(position);
        // The lowest key wins when several delegates accept an item. After addItemViewDelegate(5,
        // a) and then addItemViewDelegate(b), b gets key 1 and is tested before a.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        View itemView = delegate.getItemView();
        // A non-null getItemView takes precedence; getDDViewHolder is asked only when it returns
        // null.
        final DDRViewHolder holder = itemView != null ? DDRViewHolder.createViewHolder(itemView)
                : DDRViewHolder.createViewHolder(delegate.getDDViewHolder());
        // Click handlers are attached only if a listener exists at creation. The position is read
        // at click time, so a row that has moved since binding reports its current index.
        final OnItemClickListener listener = mOnItemClickListener;
        if (listener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for an item that was
                    // removed before layout caught up.
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener.onItemLongClick(v, holder, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DDRViewHolder holder, int position) {
        // Uses the same first-match search as getItemViewType, so the binding delegate is the one
        // that chose the type as long as isForViewType answers the same both times. If none
        // accepts, the holder is left as it is.
        T item = mData.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void appendData(List<T> newData) {
        appendData(newData, false);
    }

    /**
     * clear 为 true 时替换原有数据; null 不追加
     */
    public void appendData(List<T> newData, boolean clear) {
        // Clearing happens first, so appendData(list, true) replaces the contents; a null list
        // with clear set to true just empties the data.
        if (clear) {
            mData.clear();
        }
        if (newData != null) {
            mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 类型为当前 delegate 的个数
     */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // Starts at the current count and moves up past taken keys. With keys {0, 2} the count is
        // 2, which is taken, so the new delegate gets 3.
        int viewType = mDelegates.size();
        while (mDelegates.get(viewType) != null) {
            viewType++;
        }
        mDelegates.put(viewType, delegate);
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (mDelegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType);
        }
        mDelegates.put(viewType, delegate);
        return this;
    }

    /**
     * 只对之后创建的项生效
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static abstract class OnItemClickListener {
        public void onItemClick(View view, DDRViewHolder holder, int position) {
        }

        public boolean onItemLongClick(View view, DDRViewHolder holder, int position) {
            return false;
        }
    }
}
