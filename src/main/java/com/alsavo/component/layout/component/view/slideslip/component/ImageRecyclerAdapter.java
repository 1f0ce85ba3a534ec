/*
 * Adapter that shows one DDImageViewComponent per DDPhotoBean and loads each image by its URL. The
 * owner supplies photos through notifyDataSetChanged(List), which replaces the adapter's own copy
 * and refreshes every row. An optional OnItemClickLitener receives the image view and its current
 * position when an item is tapped.
 */
package com.alsavo.component.layout.component.view.slideslip.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.view.DDImageViewComponent;
import com.alsavo.component.layout.style.view.DDImageViewStyle;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<DDRViewHolder> {
    private DDImageViewStyle imageViewStyle;
    /**
     * Created lazily on the first data update, so getItemCount reports 0 until then.
     */
    private List<DDPhotoBean> photoBeanList;
    private DDViewContext viewContext;
    private DDViewGroup ddViewGroup;


    public ImageRecyclerAdapter(DDViewContext viewContext, DDImageViewStyle imageViewStyle, DDViewGroup ddViewGroup) {
        this.viewContext = viewContext;
        this.ddViewGroup = ddViewGroup;
        this.imageViewStyle = imageViewStyle;
    }


    public void notifyDataSetChanged(List<DDPhotoBean> list) {
        // The passed list is copied into the adapter's own list, so the caller's list is neither
        // kept nor modified.
        if (photoBeanList == null) photoBeanList = new ArrayList<>();
        this.photoBeanList.clear();
        this.photoBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public DDRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a fresh image component built from the shared style and the DDViewGroup
        // given to the constructor; the RecyclerView parent argument is not used.
        DDImageViewComponent imageview = new DDImageViewComponent(viewContext, ddViewGroup, imageViewStyle);
        return DDRViewHolder.createViewHolder(imageview);
    }

    @Override
    public void onBindViewHolder(DDRViewHolder holder, int position) {
        final DDImageViewComponent imageview = (DDImageViewComponent) holder.getDDViewCmp();
        imageview.loadImageUrl(photoBeanList.get(position).getImageUrl());
        // The listener is read at bind time, so it must be registered before rows are bound to
        // take effect on them.
        if (mOnItemClickLitener != null) {
            imageview.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct if the item has moved since it was bound.
                    mOnItemClickLitener.onItemClick(imageview.getView(), holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoBeanList != null ? photoBeanList.size() : 0;
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
