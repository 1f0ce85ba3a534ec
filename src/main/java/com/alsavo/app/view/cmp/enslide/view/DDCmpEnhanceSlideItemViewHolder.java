/*
 * Wraps a DDViewCmp in a RecyclerView holder, using the component's view as itemView and keeping
 * the component so it can be read or swapped later.
 */
package com.alsavo.app.view.cmp.enslide.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.view.DDViewCmp;

public class DDCmpEnhanceSlideItemViewHolder extends RecyclerView.ViewHolder {
    private DDViewCmp viewCmp;

    public DDCmpEnhanceSlideItemViewHolder(DDViewCmp view) {
        // this(...) must come first, so the component's view is fetched before the field is
        // assigned.
        this(view.getView());
        this.viewCmp = view;
    }

    private DDCmpEnhanceSlideItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getView() {
        // Returns the held component's current view, which can differ from itemView after
        // setViewCmp.
        return viewCmp != null ? viewCmp.getView() : null;
    }

    public DDViewCmp getViewCmp() {
        return viewCmp;
    }

    public void setViewCmp(DDViewCmp viewCmp) {
        this.viewCmp = viewCmp;
    }
}
