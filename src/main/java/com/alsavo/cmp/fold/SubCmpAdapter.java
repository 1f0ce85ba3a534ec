/*
 * Expandable adapter with exactly one group, holding the fold item's main component, and with
 * children supplied by the page parser. The group view is built from the mainCmp config, falling
 * back to ItemViewMargin, and is bound with the position and data from setMainCmpData. Child
 * counts, view types, holders and binding all go to the parser by child position. _position
 * carries the position from getChildItemViewType to onCreateChildViewHolder. Tapping the group
 * never changes its state, so expand and collapse happen only through DDFoldComponent's calls to
 * the manager.
 */
package com.alsavo.cmp.fold;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.component.v2.ItemViewMargin;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

class SubCmpAdapter extends AbstractExpandableItemAdapter<SubCmpAdapter.VH, SubCmpAdapter.VH> {
    private static final int GROUP_TYPE_MAIN = 1;
    private static final int GROUP_TYPE_FILL = 2;
    private static final String TAG = "SubCmpAdapter";
    private final DDViewContext mDDViewContext;
    private final DDViewGroup mDDViewGroup;
    private final DDFoldComponentStyle mDDFoldComponentStyle;
    private final DDPageCmpsParser mPageCmpsParser;
    /**
     * Set by setMainCmpData before notifyDataSetChanged; every group bind uses it.
     */
    int mainCmpPosition = -1;
    Object mainCmpData = null;
    /**
     * Holds the last child position whose type was asked; holder creation relies on the type of a
     * position being requested just before its holder is made.
     */
    private int _position = -1;

    public SubCmpAdapter(DDPageCmpsParser pageCmpsParser,
                         DDViewGroup ddViewGroup, DDViewContext ddViewContext, DDFoldComponentStyle ddFoldComponentStyle) {
        // ExpandableItemAdapter requires stable IDs.
        setHasStableIds(true);
        this.mPageCmpsParser = pageCmpsParser;
        mDDViewGroup = ddViewGroup;
        mDDViewContext = ddViewContext;
        mDDFoldComponentStyle = ddFoldComponentStyle;
    }

    void setMainCmpData(int position, Object data) {
        mainCmpPosition = position;
        mainCmpData = data;
    }


    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        _position = childPosition;
        return mPageCmpsParser.getViewType(_position);
    }

    @Override
    public int getGroupCount() {
        // Always one group, which is why DDFoldComponent only addresses group 0.
        return 1;
    }

    @Override
    public int getChildCount(int groupPosition ) {

        // Zero when the last parse yielded no data, for example after parse(null).
        return mPageCmpsParser.getItemCount();

    }





    @Override
    public long getGroupId(int groupPosition) {
        // This method needs to return a unique (stable) ID value.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition ) {
        // Ids are the indexes, so a child's id follows its position rather than its data.
        return childPosition;
    }

    @Override
    public VH onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        DDViewCmp viewCmp = (DDViewCmp) DDViewController.getView(mDDViewContext, mDDViewGroup, mDDFoldComponentStyle.mainCmp);
        // A missing main component falls back to an ItemViewMargin with no config, so the group
        // still has a view.
        if(viewCmp == null){
            viewCmp = new ItemViewMargin(mDDViewContext, mDDViewGroup, null);
            return new VH(viewCmp);
        }
        return new VH(viewCmp);

    }

    @Override
    public VH onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {

        DDViewCmp viewCmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mDDViewContext, mDDViewGroup, _position);

        return new VH(viewCmp);
    }

    @Override
    public void onBindGroupViewHolder(VH holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // The main component gets the same position and bean as the fold item itself.
        holder.viewCmp.setData(mainCmpPosition, mainCmpData);
    }

    @Override
    public void onBindChildViewHolder(VH holder, int groupPosition, int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        DDViewCmp viewCmp = holder.viewCmp;
        if (viewCmp != null) {
            mPageCmpsParser.setData(childPosition, viewCmp);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(VH holder, int groupPosition,
                                                   int x, int y, boolean expand) {
        // Clicking the group item never toggles expand/collapse by itself.
        DDLog.i(TAG, "group-position >> ", groupPosition, " expand >> ", expand);
        DDLog.i(TAG, "subView count  >> ", mPageCmpsParser.getItemCount());
        // Returning false also means the manager never expands on a tap, so the listeners only
        // fire for programmatic changes.
        return false;
    }

    static class VH extends AbstractExpandableItemViewHolder {
        DDViewCmp viewCmp;

        public VH(DDViewCmp viewCmp) {
            // The holder's item view is the component's root view.
            super(viewCmp.getView());
            this.viewCmp = viewCmp;
        }

        /**
         * This constructor leaves viewCmp null, which onBindChildViewHolder checks for.
         */
        public VH(View itemView) {
            super(itemView);
        }
    }

}
