/*
 * List item component: a subclass builds its item view with setContentView, which stores the view
 * in both view and holder and tags it with this component. Data arrives through setData, partial
 * refreshes go through partUpdateData, and isNeedUpdate decides whether new data differs from the
 * old. Width starts at the screen width, and changing it calls initViewStyle.
 */
package com.alsavo.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;

import com.alsavo.base.R;
import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.recyclerview.DividerStrategy;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;

public abstract class DDViewCmp extends DDViewGroup implements DividerStrategy {
    /**
     * Tag keys are resource ids because View.setTag(int, Object) rejects keys that are not app
     * resource ids.
     */
    public static final int TAG_KEY = R.id.view_holder_tag_key;
    public static final int TAG_DATA = R.id.view_holder_tag_data;
    public static final int TAG_HANDLED_MARGIN = R.id.view_holder_handled_margin;

    public int position;    //填充值,源于每个component, 自己不会赋值
    public int width = DDScreenUtils.WIDTH;
    public boolean isNeedPageCallback;//是否需要page的回调
    @Deprecated
    public View holder;//填充值, 源于每个component,但是这个字段已经不在使用, 迁移为View view, 后续可能删除;
    @Deprecated
    private BaseAdapter adapter;    //填充值, 只有Component中有, 自己不会赋值;
    @Deprecated
    private View videoView;         //填充值,这个字段其实已经没有用了

    protected ViewHolder.OnItemClick itemClicker;//填充值,用于处理 setOnItemClick

    public DDViewCmp(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    protected View onCreateView(Context context) {
        // No view is built at construction; view and holder stay null until setContentView, so
        // findView called before then throws NullPointerException.
        return null;
    }

    @Override
    public View getView() {
        // Returns holder, which setContentView keeps equal to view.
        return holder;
    }

    /**
     * 获取子组件类型ID
     *
     * @return 类型Id, 预警造成viewType 越界问题
     */
    public int getCmpId() {
        return -1;
    }

    public String getUniqueId() {
        return "";
    }

    /**
     * setData 中 进入局部刷新中时, 使用 {@link #partUpdateData(int, Object, Object)}
     * holder的情况下 , 更新ViewHolder内的数据
     *
     * @param position
     * @param data
     */
    public abstract void setData(int position, Object data);

    public void setContentCmpViewAndData(int position, Object data) {
    }

    public void updateData(int position, Object data) {
    }

    /**
     * 当进行adapter的局部刷新的时候, 会调用此接口
     * 如果需要更新部分item, 重写此方法即可
     */
    public void partUpdateData(int position, Object payload, Object data) {
    }

    //TODO:内部使用
    public void setManager(FragmentManager manager) {

    }

    //TODO:内部使用
    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    //TODO:内部使用
    public void setBaseAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void setContentView(int layoutId) {
        // If DDApplication.getView returns null, setContentView ignores it and any earlier view
        // stays in place.
        View v = DDApplication.getView(mContext, layoutId);
        setContentView(v);
    }

    public void setContentView(View v) {
        if (v != null) {
            holder = v;
            this.view = v;
            // Tagged under TAG_KEY and the divider tag, so code holding only the Android view can
            // get back to this component.
            view.setTag(TAG_KEY, this);
            view.setTag(DividerStrategy.VIEW_TAG, this);
        }
    }

    public void setWidth(int width) {
        // Zero or negative widths are ignored; with width 1080, setWidth(1080) changes nothing,
        // while setWidth(720) stores the new width and calls initViewStyle.
        if (width > 0) {
            boolean change = this.width != width;
            this.width = width;
            if (change) {
                initViewStyle();
            }
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setOnItemClick(ViewHolder.OnItemClick itemClicker) {
        this.itemClicker = itemClicker;
    }

    public ViewHolder.OnItemClick getItemClicker() {
        return itemClicker;
    }

    public Object getListConfig() {
        return null;
    }

    /**
     * 内部DDview处理, 在宽度刷新后, 如果有需要,可以刷新一下布局
     */
    protected void initViewStyle() {
    }

    /**
     * 子类判断数据需不需要更新(用来做局部更新的)
     */
    public boolean isNeedUpdate(Object originData, Object newData) {
        // False only when both values are non-null, of the same class and equal; for example,
        // Integer 1 against Long 1 differs by class and counts as needing an update.
        return originData == null || newData == null || ((originData.getClass() != newData.getClass()) || !(originData.equals(newData)));
    }

    /**
     * 为Cmp设置独有的数据
     *
     * @param data
     */
    public void setDiffData(Object data) {

    }


    /**
     * 是否使用自定义分割线
     *
     * @return
     */
    protected boolean useSelfDivider() {
        return false;
    }

    protected void setVisiable(int visiable) {
        // Does nothing until setContentView has set a view.
        if (this.view != null) {
            this.view.setVisibility(visiable);
        }
    }

    /**
     * The click field and its accessors use ViewHolder.OnItemClick, not this nested interface.
     */
    public interface OnItemClick {
        void onClick(View view, Object data);
    }
}
