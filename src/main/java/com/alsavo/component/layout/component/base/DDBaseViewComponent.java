/*
 * Base class for every component. The constructor asks the subclass for its content view, then
 * applies the config's tag, padding, outline, background and floating layer, and registers the
 * layout event. Data arrives through setData for full refreshes and through partUpdateData for
 * diffs; both reset visibility, take the content item from a DDComponentBean, let the style adjust
 * the view and forward data to the children in mChildren. The bound value comes from updateData,
 * which chains getValueByComponent, handleBindValueByType, isFinalDataNotEmpty and updateView,
 * each a hook a subclass may override. When a value is rejected, the view is hidden or made
 * invisible.
 */
package com.alsavo.component.layout.component.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.cmp.event.DDBaseItemViewEvent;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.util.DDLayoutParamsUtils;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 所有组件的父类
 */
public abstract class DDBaseViewComponent extends DDBaseItemViewEvent {
    /**
     * Map payload of the latest partUpdateData call, or null when that payload was null or not a
     * Map.
     */
    protected Map<String, String> diff;
    /**
     * Set before getInitializeView runs, so subclasses can use it there; the binding getters,
     * uiControlView and noDataViewGone read it.
     */
    protected DDComponentStyleBase componentStyleBase;

    protected DDComponentBean mComponentBean;
    protected DDContentBean mContentBean;
    /**
     * Children whose view type is in this list always receive the whole partUpdateData payload
     * instead of a single diff value.
     */
    protected String[] excludeCmps = new String[]{"shopping_cart_operation_widget", "richtext_view"};

    public DDBaseViewComponent(DDViewContext context, DDViewGroup parent, DDComponentStyleBase viewConfig) {
        super(context, parent, viewConfig);
        componentStyleBase = viewConfig;
        // Because this call happens in the constructor, the subclass builds its view before its
        // own constructor body has run.
        View backView = getInitializeView(viewConfig);
        //由各个组件自己的实现类构建内容视图
        setContentView(backView);
        if (view != null) {
            // Keeps any tag the subclass already set; otherwise the config id becomes the tag.
            if (view.getTag() == null)
                view.setTag(viewConfig.id);
            //设置padding
            DDMargins itemPadding = viewConfig.getItemPadding();
            if (itemPadding != null) {
                view.setPadding(itemPadding.getLeft(), itemPadding.getTop(), itemPadding.getRight(), itemPadding.getBottom());
            }

            // Only views that implement IOutlineView get the border, corner and shadow from the
            // config.
            if (view instanceof IOutlineView) {
                ((IOutlineView) view).initOutLineHelper(viewConfig.getBorder(), viewConfig.getCorner(), viewConfig.getShadow(), view);
            }

            //设置背景
            view.setBackground(viewConfig.getClipDrawable(view));
            //这里包裹帧布局用于浮层
            if (viewConfig.floatWidget != null && !viewConfig.floatWidget.isEmpty()) {
                // A floating layer needs a FrameLayout. A view that is not one is wrapped in a new
                // FrameLayout, which becomes the content view; a FrameLayout receives the float
                // widgets directly.
                if (!(view instanceof FrameLayout)) {
                    FrameLayout frameLayout = new FrameLayoutBuilder(view).create();
                    setContentView(frameLayout);
                    addFrameChildCmp(frameLayout, viewConfig);
                } else {
                    addFrameChildCmp((FrameLayout) view, viewConfig);
                }
            }

            setViewLayoutEvent(view);
        }
    }

    /**
     * 子类需要实现，进行具体的view构建，父类会用返回的view去进行一些样式处理
     *
     * @param viewConfig
     * @return
     */
    public abstract View getInitializeView(DDComponentStyleBase viewConfig);

    public String getBindingValue() {
        String value = "";
        if (componentStyleBase != null) {
            String tpl = componentStyleBase.getBindingTpl();
            String datatype = componentStyleBase.getBindingDataType();
            if (!TextUtils.isEmpty(tpl)) {
                // A non-empty template takes priority; otherwise the raw value found by the
                // binding key is converted by data type. With no style, the result is an empty
                // string.
                value = mViewContext.getValueByTpl(tpl, datatype, mContentBean);
            } else {
                value = mViewContext.getValueByDataType(datatype, getValueByKey());
            }
        }
        return value;
    }

    public String getValueByKey() {
        String valueByKey = "";
        if (componentStyleBase != null) {
            String bindingKey = componentStyleBase.getBindingKey();
            // Looks up the binding key in the current content item, which stays null until data
            // has been bound.
            valueByKey = mViewContext.getValueByKey(bindingKey, mContentBean);
        }
        return valueByKey;
    }

    /**
     * 把浮层组件添加到包裹在内容控件外的帧布局中
     *
     * @param parent
     * @param viewConfig
     */
    private void addFrameChildCmp(FrameLayout parent, DDComponentStyleBase viewConfig) {
        for (int i = 0; i < viewConfig.floatWidget.size(); i++) {
            DDComponentStyleBase styleBase = (DDComponentStyleBase) viewConfig.floatWidget.get(i);
            // Float widgets are added in list order, so later entries draw over earlier ones and
            // over the content view.
            DDViewCmp floatCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, styleBase);
            if (floatCmp != null && floatCmp.getView() != null) {
                parent.addView(floatCmp.getView(), DDLayoutParamsUtils.getCompleteFrameParams(styleBase));
            }
        }
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);

        //组件会在复用的时候隐藏，需要每次数据更新时判断是否隐藏
        resetViewVisibility();

        // Data that is not a DDComponentBean leaves the previous bean, and with it the previous
        // content item, in place.
        if (data != null && data instanceof DDComponentBean) {
            mComponentBean = (DDComponentBean) data;
        }
        if (mComponentBean != null) {
            mContentBean = mComponentBean.getItem();
        }

        //交给子类处理--图片，背景，文字等
        uiControlView();

        // Each child receives the same position and the whole data object, but only when there is
        // a content item.
        if (mContentBean != null) {
            Iterator it = mChildren.keySet().iterator();
            while (it.hasNext()) {
                List<DDView> tempList = mChildren.get(it.next());
                if (tempList != null && !tempList.isEmpty()) {
                    for (DDView unit : tempList) {
                        DDViewCmp childview = (DDViewCmp) unit;
                        if (childview != null) {
                            childview.setData(position, data);
                        }
                    }
                }
            }
        }

        // A subclass can return false from isViewNeedUpdate to skip the binding pipeline entirely.
        if (isViewNeedUpdate()) {
            //更新具体绑定值
            updateData();
        }
    }

    @Override
    public void partUpdateData(int position, Object payload, Object data) {
        // Calls the parent's setData rather than its partUpdateData, so the parent treats a
        // partial update exactly like a full bind.
        super.setData(position, data);
        // Saved before the reset so it can be restored when the payload carries no diff.
        int lastVisibility = view.getVisibility();
        //组件会在复用的时候隐藏，需要每次数据更新时判断是否隐藏
        resetViewVisibility();

        if (data != null && data instanceof DDComponentBean) {
            mComponentBean = (DDComponentBean) data;
        }
        if (mComponentBean != null) {
            mContentBean = mComponentBean.getItem();
        }

        //交给子类处理--图片，背景，文字等
        uiControlView();
        // Any Map is accepted and cast without a check to a String map. Any other payload,
        // including null, clears diff, and then no child is notified.
        if (payload != null && payload instanceof Map<?, ?>) {
            diff = (Map<String, String>) payload;
        } else {
            diff = null;
        }

        if (diff != null) {
            Iterator it = mChildren.keySet().iterator();
            while (it.hasNext()) {
                List<DDView> tempList = mChildren.get(it.next());
                if (tempList != null && !tempList.isEmpty()) {
                    for (DDView unit : tempList) {
                        DDViewCmp childview = (DDViewCmp) unit;
                        if (childview != null) {
                            //部分组件直接接收完整的payload
                            if (Arrays.asList(excludeCmps).contains(childview.getViewConfig().view)) {
                                childview.partUpdateData(position, payload, data);
                            } else if (diff.containsKey(childview.getViewConfig().getBindingKey())) {
                                childview.partUpdateData(position, diff.get(childview.getViewConfig().getBindingKey()), data);
                            } else {
                                //如果是布局组件直接转发，不要处理数据
                                if (childview instanceof DDBaseLayoutComponent) {
                                    childview.partUpdateData(position, payload, data);
                                } else {
                                    childview.partUpdateData(position, null, data);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isViewNeedUpdate()) {
            //更新具体绑定值
            if (diff != null) {
                updateData();
            } else {
                // Without a diff, the value is not rebound and the visibility from before the
                // reset is restored.
                view.setVisibility(lastVisibility);
            }
        }
    }

    protected void uiControlView() {
        //不为空时才处理
        if (mContentBean != null) {
            // The style decides how the content item changes the view; nothing happens before data
            // is bound.
            componentStyleBase.uiControlView(mViewContext, mContentBean, view);
        }
    }

    private void resetViewVisibility() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    /**
     * 需要更新视图的，可以只实现updateView方法
     */
    private void updateData() {
        // The raw string comes from getValueByComponent and is converted by handleBindValueByType.
        // If isFinalDataNotEmpty accepts it, updateView shows it; otherwise the no-data state is
        // applied.
        String bindValue = getValueByComponent();
        //进行具体处理前
        Object finalData = handleBindValueByType(bindValue);

        if (isFinalDataNotEmpty(finalData)) {
            updateView(finalData);
        } else {
            nodataVisibilityControl();
        }
    }

    private void nodataVisibilityControl() {
        // GONE frees the layout space when the config asks for it; otherwise INVISIBLE keeps the
        // slot.
        if (noDataViewGone() && view != null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 无数据时是否隐藏
     */
    public boolean noDataViewGone() {
        return componentStyleBase.no_data_gone_enabled;
    }

    /**
     * 更新视图内容，由具体的实现去处理
     *
     * @param finalData
     */
    protected void updateView(Object finalData) {
    }


    /**
     * Defaults to the raw value by binding key rather than getBindingValue, so templates only
     * apply when a subclass overrides this.
     */
    protected String getValueByComponent() {
        return getValueByKey();
    }

    /**
     * 视图是否需要更新，默认需要
     */
    protected boolean isViewNeedUpdate() {
        return true;
    }


    //区分数据类型进行转换，方便各个子类处理
    protected Object handleBindValueByType(String bindValue) {
        return bindValue;
    }

    //数据来源异常进行拦截
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // Accepts every value by default, so updateView always runs and the no-data state can only
        // be reached through an override.
        return true;
    }

    /**
     * 把内容视图包裹到帧布局中
     */
    private static class FrameLayoutBuilder {
        private View child;
        private Context context;

        public FrameLayoutBuilder(View child) {
            this.child = child;
            context = child.getContext();
        }

        /**
         * The child brings its own layout params into the frame, or fills the frame when it has
         * none. The child must not already have a parent, because addView throws
         * IllegalStateException otherwise. The dynamic_frame tag marks the wrapper.
         */
        public FrameLayout create() {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setTag("dynamic_frame");
            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            if (childParams != null) {
                frameLayout.addView(child, childParams);
            } else {
                frameLayout.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return frameLayout;
        }
    }
}
