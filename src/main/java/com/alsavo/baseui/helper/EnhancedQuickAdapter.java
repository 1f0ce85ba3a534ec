/*
 * Binds a private copy of a list to a list view using two row types: data rows built through
 * BaseAdapterHelper and convert, and an optional trailing progress row. For a data row, getView
 * reuses the row's helper and compares the item last bound there with the new one to get
 * itemChanged. For the progress row, getView calls loadData instead. Each mutator changes the copy
 * and then calls notifyDataSetChanged.
 */
package com.alsavo.baseui.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alsavo.baseui.utils.DDScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：每项用 layoutResId 生成，由 convert 填数据。
 * showIndeterminateProgress(true) 时末尾多一行加载中，该行显示出来时调用 loadData 加载下一页。
 */
public abstract class EnhancedQuickAdapter<T> extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_PROGRESS = 1;

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;
    private boolean displayIndeterminateProgress = false;

    public EnhancedQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public EnhancedQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // The list is copied, so later changes to the caller's list are not seen.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /**
     * @param itemChanged 这一行上次显示的不是 item 时为 true
     */
    protected abstract void convert(BaseAdapterHelper helper, T item, boolean itemChanged);

    /**
     * 加载中一行显示出来时调用：加载下一页
     */
    protected abstract void loadData();

    @Override
    public int getCount() {
        // For example, 10 items with the progress row shown gives 11, and position 10 is the
        // progress row.
        return data.size() + (displayIndeterminateProgress ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle progress rows only into progress rows, so a
        // non-null convertView in that branch can be returned as is.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // The progress row cannot be clicked.
        return position < data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_PROGRESS) {
            View progress = convertView != null ? convertView : createIndeterminateProgressView(parent);
            // Runs each time the progress row is bound, which can be more than once while it stays
            // on screen.
            loadData();
            return progress;
        }
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        T item = getItem(position);
        // Uses equals against the item last bound to this row: the same object gives false, a
        // different one true, and a null item always true.
        boolean itemChanged = helper.associatedObject == null || !helper.associatedObject.equals(item);
        helper.associatedObject = item;
        convert(helper, item, itemChanged);
        return helper.getView();
    }

    private View createIndeterminateProgressView(ViewGroup parent) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(50)));
        ProgressBar progressBar = new ProgressBar(context);
        container.addView(progressBar, new FrameLayout.LayoutParams(DDScreenUtils.dpToPx(30), DDScreenUtils.dpToPx(30), Gravity.CENTER));
        return container;
    }

    public void showIndeterminateProgress(boolean display) {
        // Calling again with the same value returns early without refreshing the list.
        if (display == displayIndeterminateProgress) {
            return;
        }
        displayIndeterminateProgress = display;
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // ArrayList.addAll throws NullPointerException for a null list.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first equal element; if nothing matches, the list is unchanged but still
        // notified.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return data.contains(item);
    }
}
