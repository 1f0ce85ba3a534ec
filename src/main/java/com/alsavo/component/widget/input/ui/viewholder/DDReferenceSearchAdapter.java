/*
 * A RecyclerView adapter that shows reference beans in the reference-list row layout and hands the
 * current search listener to each holder when it is bound. It keeps the list it was given, not a
 * copy, so changes to that list show only after a notify call.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.callback.OnReferenceSearchListener;

import java.util.List;

class DDReferenceSearchAdapter extends RecyclerView.Adapter<DDReferenceSearchViewHolder> {
    private List<DDInputReferenceBean> mDDSearchReferenceBeanList;
    private OnReferenceSearchListener mOnReferenceSearchListener;

    public DDReferenceSearchAdapter(List<DDInputReferenceBean> list) {
        mDDSearchReferenceBeanList = list;
    }

    @Override
    public DDReferenceSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DDReferenceSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dd_item_input_reference_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DDReferenceSearchViewHolder holder, int position) {
        // Set on every bind, so recycled holders pick up the listener set most recently.
        holder.setOnReferenceSearchListener(mOnReferenceSearchListener);
        holder.setData(mDDSearchReferenceBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return null == mDDSearchReferenceBeanList ? 0 : mDDSearchReferenceBeanList.size();
    }

    public void setOnReferenceSearchListener(OnReferenceSearchListener onReferenceSearchListener) {
        this.mOnReferenceSearchListener = onReferenceSearchListener;
    }
}
