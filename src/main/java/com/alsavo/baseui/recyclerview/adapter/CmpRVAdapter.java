/*
 * Single-type adapter: each constructor registers one ViewCmpDelegate that builds the item view
 * from a layout id, a view callback or a DDViewCmp callback, and forwards binding to the abstract
 * convert.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.view.DDViewCmp;

public abstract class CmpRVAdapter<T> extends MultiViewCmpTypeAdapter<T> {

    public CmpRVAdapter(final Context context, @LayoutRes final int layoutId) {
        this(context, new OnCreateViewCallback() {
            @Override
            public View onCreateView() {
                // Inflated without a parent. The base onCreateViewHolder calls getItemView once to
                // test for null and again to build the holder, so this inflates twice per holder.
                return View.inflate(context, layoutId, null);
            }
        });
    }

    public CmpRVAdapter(Context context, final OnCreateViewCallback onCreateViewCallback) {
        super(context);
        addItemViewDelegate(new ViewCmpDelegateImpl<T>() {
            @Override
            public View getItemView() {
                return onCreateViewCallback.onCreateView();
            }

            @Override
            public void convert(DDRViewHolder holder, T t, int position) {
                CmpRVAdapter.this.convert(holder, t, position);
            }
        });
    }
    /**
     * The base adapter uses getDDViewHolder only when the delegate's getItemView returns null.
     */
    public CmpRVAdapter(Context context, final OnCreateViewHolderCallback callback) {
        super(context);
        addItemViewDelegate(new ViewCmpDelegateImpl<T>() {

            @Override
            public DDViewCmp getDDViewHolder() {
                return callback.onCreateViewHolder();
            }

            @Override
            public void convert(DDRViewHolder holder, T t, int position) {
                CmpRVAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Subclasses fill the holder for item t here; all three constructors route binding to this
     * method.
     */
    public abstract void convert(DDRViewHolder holder, T t, int position);

    public interface OnCreateViewCallback {
        View onCreateView();
    }

    public interface OnCreateViewHolderCallback {
        DDViewCmp onCreateViewHolder();
    }
}
