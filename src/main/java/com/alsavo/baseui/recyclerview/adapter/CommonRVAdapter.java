/*
 * Builds a MultiItemTypeAdapter with one ItemViewDelegate that matches every item and forwards
 * binding to the subclass's convert. The constructors differ only in how rows are created:
 * inflating a layout, calling OnCreateViewCallback, or calling OnCreateViewHolderCallback.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.recyclerview.DDRViewHolder;

/**
 * 单类型的 MultiItemTypeAdapter: 每行由布局或列表项 ViewHolder 创建, 由 convert 绑定.
 */
public abstract class CommonRVAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonRVAdapter(final Context context, @LayoutRes final int layoutId) {
        this(context, new OnCreateViewCallback() {
            @Override
            public View onCreateView() {
                // Inflated with a null parent, so the root has no LayoutParams and the layout
                // manager's defaults apply.
                return View.inflate(context, layoutId, null);
            }
        });
    }

    public CommonRVAdapter(Context context, final OnCreateViewCallback onCreateViewCallback) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public View getItemView() {
                // The callback runs again for every row that is created, so it has to return a new
                // View each time.
                return onCreateViewCallback.onCreateView();
            }

            @Override
            public ViewHolder getDDViewHolder() {
                // This delegate supplies a View and no list ViewHolder, and the constructor below
                // does the opposite.
                return null;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // As the only delegate, it accepts every item at every position.
                return true;
            }

            @Override
            public void convert(DDRViewHolder holder, T t, int position) {
                CommonRVAdapter.this.convert(holder, t, position);
            }
        });
    }

    public CommonRVAdapter(Context context, final OnCreateViewHolderCallback callback) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public View getItemView() {
                return null;
            }

            @Override
            public ViewHolder getDDViewHolder() {
                return callback.onCreateViewHolder();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(DDRViewHolder holder, T t, int position) {
                CommonRVAdapter.this.convert(holder, t, position);
            }
        });
    }

    public abstract void convert(DDRViewHolder holder, T t, int position);

    public interface OnCreateViewCallback {
        View onCreateView();
    }

    public interface OnCreateViewHolderCallback {
        ViewHolder onCreateViewHolder();
    }
}
