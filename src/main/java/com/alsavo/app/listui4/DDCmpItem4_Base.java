/*
 * Shows a group of list/grid items as a RecyclerView inside a FrameLayout, with all views built in
 * code. inflateView creates the grid, attaches a divider decoration and installs an adapter whose
 * holders wrap ListUiItem4 views. setData then hands the item model's data list to that adapter.
 * Subclasses change only the outer margins and whether items draw their own divider, and
 * inflateView reads both.
 */
package com.alsavo.app.listui4;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.decoration.DividerGridItemDecoration;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemViewGroup;
import com.alsavo.listui.templets.ListUiItem4;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

/**
 * @category 列表/宫格混排-基类：实质为一个RecyclerView
 */
public class DDCmpItem4_Base extends DDBaseItemViewGroup {

    protected FrameLayout layoutRoot;
    private RecyclerView recyclerView;
    /**
     * Created in inflateView, so setData relies on inflateView having run first.
     */
    private SimpleRecyclerAdapter mAdapter;

    public DDCmpItem4_Base(DDViewContext viewContext, DDViewGroup parent,
                           DDComponentItemGroupStyle viewConfig) {
        super(viewContext, parent, viewConfig);
    }

    /**
     * Passed to every ListUiItem4 the adapter creates; Top and Middle keep true, while Normal and
     * Bottom override it to false.
     */
    @Override
    protected boolean useSelfDivider() {
        return true;
    }

    @Override
    protected int addLayout() {
        return 0;
    }

    @Override
    public void inflateView() {
        layoutRoot = new FrameLayout(mContext);
        setContentView(layoutRoot);
        recyclerView = new RecyclerView(mContext);
        // The span count and the divider's column count are eachLineCount, raised to at least 1
        // because GridLayoutManager rejects smaller span counts.
        recyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The base adapter's onCreateViewHolder returns null, so this subclass supplies the
        // holders: each wraps a fresh ListUiItem4 built from the shared group style and this row's
        // useSelfDivider result.
        mAdapter = new SimpleRecyclerAdapter() {
            @Override
            public DDRViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
                DDViewCmp itemView = new ListUiItem4(mViewContext,
                        getParent(), itemGroupStyle, useSelfDivider());
                DDRViewHolder holder = new DDRViewHolder(itemView);
                return holder;
            }
        };
        recyclerView.setAdapter(mAdapter);

        // Full width with height wrapping the grid; the margins come from getMargins, which
        // subclasses override to zero the top or bottom side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        DDMargins margins = getMargins();
        if (margins != null) {
            layoutParams.leftMargin = margins.getLeft();
            layoutParams.topMargin = margins.getTop();
            layoutParams.rightMargin = margins.getRight();
            layoutParams.bottomMargin = margins.getBottom();
        }
        layoutRoot.addView(recyclerView, layoutParams);
    }

    @Override
    public void initViewGroup() {
    }

    /**
     * After the superclass handles the data, the item model's data list replaces the adapter's
     * list and the whole grid is rebound; if itemModel is null, the adapter keeps its previous
     * list.
     */
    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        if (itemModel != null) {
            mAdapter.setDatas(itemModel.getDataList());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies all four sides of the group's item margin into a new object; the item margin is read
     * without a null check, so a null one throws NullPointerException here.
     */
    @Override
    public DDMargins getMargins() {
        DDMargins margins = new DDMargins();
        DDMargins itemMargin = itemGroupStyle.getItemMargin();
        margins.setLeft(itemMargin.getLeft());
        margins.setTop(itemMargin.getTop());
        margins.setRight(itemMargin.getRight());
        margins.setBottom(itemMargin.getBottom());
        return margins;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, Math.max(1, itemGroupStyle.eachLineCount));
    }

    /**
     * The column count matches the layout manager, for example eachLineCount 3 gives
     * FixedColumn(3). A vertical divider is set only when its color is present and its width is
     * positive. A horizontal one is set only when dividerColor is present and its height is
     * positive.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        int w = itemGroupStyle.getVerticalDividerWidth();
        int columnNum = Math.max(1, itemGroupStyle.eachLineCount);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(mContext, new DividerGridItemDecoration.FixedColumn(columnNum));
        if (itemGroupStyle.verticalDividerBg != null && w > 0) {
            int color = itemGroupStyle.verticalDividerBg.getColor();
            DDMargins margin = itemGroupStyle.getVerticalDividerMargin();
            decoration.setVDivider(color, w, margin);
        }

        int h = itemGroupStyle.getDividerHeight();
        if (itemGroupStyle.dividerColor != null && h > 0) {
            int color = itemGroupStyle.dividerColor.getColor();
            DDMargins margin = itemGroupStyle.getDividerMargin();
            decoration.setHDivider(color, h, margin);
        }
        return decoration;
    }
}
