/*
 * Base for container components. A subclass supplies the ViewGroup and the layout params for each
 * child, and getInitializeView builds every child from the style's subviews and adds it to the
 * group. getInitializeView runs inside the DDBaseViewComponent constructor, so createViewGroup and
 * getChildLayoutParams are called before any subclass constructor body or field initializer runs.
 * They must therefore not depend on subclass fields.
 */
package com.alsavo.component.layout.component.base;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.style.viewgroup.DDViewGroupStyle;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public abstract class DDBaseLayoutComponent extends DDBaseViewComponent {

    protected DDViewGroupStyle viewGroupStyle;
    /**
     * Holds the container returned by createViewGroup; children are added to it, and the base
     * constructor installs it as the content view.
     */
    private ViewGroup viewGroup;

    public DDBaseLayoutComponent(DDViewContext context, DDViewGroup parent, DDViewGroupStyle viewConfig) {
        super(context, parent, viewConfig);
    }

    /**
     * 创建ViewGroup，子view会被添加到返回的ViewGroup中
     * 这个方法是布局容器独有的，在getInitializeView()中调用
     *
     * @param viewConfig
     * @return
     */
    public abstract ViewGroup createViewGroup(DDViewGroupStyle viewConfig);

    /**
     * 调用createViewGroup()创建容器，并把子组件的view添加进去
     */
    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        // The config must be a DDViewGroupStyle or this cast throws ClassCastException; a null
        // config passes through and reaches createViewGroup as null.
        viewGroupStyle = (DDViewGroupStyle) viewConfig;
        viewGroup = createViewGroup(viewGroupStyle);
        //添加视图
        if (viewGroupStyle != null && viewGroupStyle.subviews != null && !viewGroupStyle.subviews.isEmpty()) {
            for (int i = 0; i < viewGroupStyle.subviews.size(); i++) {
                DDComponentStyleBase viewStyle = (DDComponentStyleBase) viewGroupStyle.subviews.get(i);
                // Each child is built with this component as its parent. A child that comes back
                // null or without a view is skipped silently, so the group can end up with fewer
                // children than there are subviews.
                DDViewCmp child = (DDViewCmp) DDViewController.getView(mViewContext, this, viewStyle);
                if (child != null && child.getView() != null) {
                    // The subclass supplies params for each child separately, so one group type
                    // can place each child differently.
                    viewGroup.addView(child.getView(), getChildLayoutParams(viewStyle));
                }
            }
        }
        return viewGroup;
    }

    /***
     * 子组件的LayoutParams，在遍历子组件添加子view时调用
     *
     * @param viewStyle 子组件自己的ViewConfig
     */
    public abstract ViewGroup.MarginLayoutParams getChildLayoutParams(DDComponentStyleBase viewStyle);

    /**
     * Like plain components, containers return null here and ignore the builder.
     */
    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }
}
