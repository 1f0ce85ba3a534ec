/*
 * Base for item groups that show their child component beans in a RecyclerView. The constructor
 * sets up the injected recycler once, in this order: the subclass's layout manager, its optional
 * decoration, then an adapter. The adapter passes each bean and its position to the view component
 * held by its view holder. Each setData call sends the model's data list to the adapter, which
 * gets a diff callback when dynamic data change is on.
 */
package com.alsavo.listui.templets;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.adapter.CmpRVAdapter;
import com.alsavo.baseui.recyclerview.utils.ComponentBeanDiffCallback;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.config.DDComponentItemGroupStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemViewGroup;
import com.alsavo.view.DDViewGroup;

public abstract class DDAbsComponentRecyclerView extends DDBaseItemViewGroup implements CmpRVAdapter.OnCreateViewHolderCallback {

    @InjectByName
    protected RecyclerView rv_abs_recycler_root;
    private CmpRVAdapter<DDComponentBean> mCmpRVAdapter;

    public DDAbsComponentRecyclerView(DDViewContext ddviewContext, DDViewGroup parent, DDComponentItemGroupStyle viewConfig) {
        super(ddviewContext, parent, viewConfig);
        // Runs after the parent constructor and dereferences rv_abs_recycler_root, so the injected
        // view must exist by then.
        initRecyclerView();
    }

    private void initRecyclerView() {
        rv_abs_recycler_root.setLayoutManager(createLayoutManager());
        initDecoration();
        initAdapter();
    }

    private void initDecoration() {
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // A subclass can return null to have no decoration.
        if (itemDecoration != null) {
            rv_abs_recycler_root.addItemDecoration(itemDecoration);
        }
    }

    /**
     * 添加分隔线
     */
    protected Drawable getDecorationDrawable() {
        int color = itemGroupStyle.getDividerColor();
        int dividerHeight = itemGroupStyle.getDividerHeight();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Width and height both equal the divider height, so a height of 2 gives a 2x2 solid
        // rectangle in the divider color.
        drawable.setSize(dividerHeight, dividerHeight);
        return drawable;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();
    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    private void initAdapter() {
        // Passing this registers the group as the adapter's view holder creation callback.
        mCmpRVAdapter = new CmpRVAdapter<DDComponentBean>(mContext, this) {
            @Override
            public void convert(DDRViewHolder viewHolder, DDComponentBean componentBean, int position) {
                viewHolder.getDDViewCmp().setData(position, componentBean);
            }
        };
        rv_abs_recycler_root.setAdapter(mCmpRVAdapter);
        // The diff callback lets the adapter compare old and new beans; subclasses that return
        // false get no callback.
        if(isDataDynamicChange()) {
            mCmpRVAdapter.setDiffCallback(new ComponentBeanDiffCallback());
        }
    }

    /**
     * 是否支持动态替换数据
     */
    protected boolean isDataDynamicChange() {
        return true;
    }

    @Override
    public void setData(int position, Object objData) {
        super.setData(position, objData);
        // Skipped when the parent's setData left no item model.
        if(itemModel != null) {
            mCmpRVAdapter.appendData(itemModel.getDataList(),true);
        }
    }

    @Override
    protected int addLayout() {
        return R.layout.new_item_recyclerview;
    }
}
