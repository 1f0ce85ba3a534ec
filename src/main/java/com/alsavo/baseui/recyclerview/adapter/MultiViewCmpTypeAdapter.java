/*
 * RecyclerView adapter that keeps its items in mData and hands view creation and binding to
 * delegates held by a ViewCmpDelegateManager, chosen per item through getItemViewType.
 * onCreateViewHolder builds a DDRViewHolder from either the delegate's plain view or its
 * DDViewCmp, then attaches click listeners. onBindViewHolder passes the item to convert, which
 * forwards it to the manager. When a CommonDiffCallback is set, appendData and replaceData let a
 * CommonDiffHelper compute the updates; otherwise they refresh everything.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.utils.CommonDiffCallback;
import com.alsavo.baseui.recyclerview.utils.CommonDiffHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiViewCmpTypeAdapter<T> extends RecyclerView.Adapter<DDRViewHolder> {
    protected Context mContext;
    /**
     * Owned by the adapter; getData returns this same list, so edits made through it need a
     * matching notify call.
     */
    protected List<T> mData;

    protected ViewCmpDelegateManager mViewCmpDelegateManager;

    public MultiViewCmpTypeAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mViewCmpDelegateManager = new ViewCmpDelegateManager();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the default RecyclerView view type is returned.
        if (!useItemViewDelegateManager()) return super.getItemViewType(position);
        return mViewCmpDelegateManager.getViewCmpType(mData.get(position), position);
    }

    @Override
    public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewCmpDelegate itemViewDelegate = mViewCmpDelegateManager.getViewCmpDelegate(viewType);
        DDRViewHolder holder;
        // A non-null plain view is used first; the DDViewCmp path is used only when getItemView
        // returns null.
        if (itemViewDelegate.getItemView() != null) {
            holder = DDRViewHolder.createViewHolder(itemViewDelegate.getItemView());
        } else {
            holder = DDRViewHolder.createViewHolder(itemViewDelegate.getDDViewHolder());
        }
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(parent, holder, viewType);
        return holder;
    }


    /**
     * Hook for subclasses, called once per new holder before listeners are attached; it is empty
     * by default.
     */
    public void onViewHolderCreated(DDRViewHolder holder, View itemView) {

    }


    public void convert(DDRViewHolder holder, T t) {
        // Dispatches with the holder's layout position, which matches the position passed to
        // onBindViewHolder.
        mViewCmpDelegateManager.convert(holder, t, holder.getLayoutPosition());
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final DDRViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) return;
        // The listener is read once here, so setOnItemClickListener must be called before holders
        // are created for them to receive it.
        final MultiItemTypeAdapter.OnItemClickListener listener = mOnItemClickListener;
        if (listener != null) {
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects inserts and removals made
                    // after the holder was bound.
                    int position = viewHolder.getAdapterPosition();
                    listener.onItemClick(v, viewHolder, position);
                }
            });
        }

        if (listener != null) {
            viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    // The same listener serves long clicks; returning true consumes the event.
                    return listener.onItemLongClick(v, viewHolder, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(DDRViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public void appendData(List<T> newData) {
        appendData(newData, false);
    }

    /**
     * Example: with two items held, appendData of three items and clear false leaves five items
     * and, without a diff callback, calls notifyDataSetChanged.
     */
    public void appendData(List<T> newData, boolean clear) {
        if (clear) {
            clearData();
        }
        mData.addAll(newData);
        if (mCommonDiffCallback == null) {
            notifyDataSetChanged();
        } else {
            ensureDiffHelper();
            // The helper receives the whole merged list, not just newData.
            mDiffHelper.updateData(mData);
        }
    }

    /**
     * 替换原有数据
     *
     * @param newData
     */
    public void replaceData(List<T> newData) {
        appendData(newData, true);
    }

    /**
     * 替换数据源并全部刷新
     *
     * @param newData
     */
    public void notifyData(List<T> newData) {
        // Unlike replaceData, this always refreshes everything and ignores any diff callback.
        clearData();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    private CommonDiffCallback<T> mCommonDiffCallback;
    private CommonDiffHelper<T> mDiffHelper;

    public void setDiffCallback(CommonDiffCallback<T> commonDiffCallback) {
        mCommonDiffCallback = commonDiffCallback;
    }

    /**
     * The helper is built once, with the callback set at that moment. A later setDiffCallback with
     * another non-null callback does not reach it, while setting null switches appendData back to
     * a full refresh.
     */
    private void ensureDiffHelper() {
        if (mDiffHelper == null) {
            mDiffHelper = new CommonDiffHelper<T>(this,mCommonDiffCallback);
        }
    }

    /**
     * Clears without notifying, so the caller must refresh the list afterwards.
     */
    public void clearData() {
        mData.clear();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 添加item
     *
     * @param itemViewDelegate
     * @return
     */
    public MultiViewCmpTypeAdapter addItemViewDelegate(ViewCmpDelegate<T> itemViewDelegate) {
        mViewCmpDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    /**
     * 添加item
     *
     * @param viewCmpType
     * @param itemViewDelegate
     * @return
     */
    public MultiViewCmpTypeAdapter addItemViewDelegate(int viewCmpType, ViewCmpDelegate<T> itemViewDelegate) {
        mViewCmpDelegateManager.addDelegate(viewCmpType, itemViewDelegate);
        return this;
    }

    /**
     * True once at least one delegate has been added.
     */
    protected boolean useItemViewDelegateManager() {
        return mViewCmpDelegateManager.getViewCmpDelegateCount() > 0;
    }

    public static abstract class OnItemClickListener {
        public void onItemClick(View view, DDRViewHolder holder, int position) {

        }

        public boolean onItemLongClick(View view, DDRViewHolder holder, int position) {
            return false;
        }
    }

    protected MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
